package syrotra.para.whatsapp.guru;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import zalneLix.PaginasHtml;

import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class tutorialApp extends Fragment{

	public static Context context;
	public WebView web; 
	public String header1;
	public String footer;
	public String dados;
	private String elemento;
	public static UUID id;
	private View root;
	private View rootView;
	private ProgressDialog pDialog;
	private Timer waitTimer;
	public static final String CATEGORIA_ID = "categoria_id";
	public ProgressBar progressBar;
	public String URL = "http://www.site-videos.example/novos/videos-para-whatsapp/materias/lista-categorias";
	private String uuid;
	
    @SuppressLint("SetJavaScriptEnabled") @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	
		TelephonyManager tManager = (TelephonyManager)getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        uuid = tManager.getDeviceId();
        
    	pDialog = new ProgressDialog(getActivity());
		pDialog.setMessage("Carregando...");
		pDialog.setCancelable(false);
		pDialog.show();
		
    	rootView = inflater.inflate(R.layout.lista_materias, container, false);
    	root = rootView;
    	
    	header1 = new PaginasHtml(uuid,getString(R.string.url_base),getString(R.string.id_app)).headerHtml();
    	footer = new PaginasHtml(uuid,getString(R.string.url_base),getString(R.string.id_app)).footerHtml();
		web = (WebView) root.findViewById(R.id.webview01);
		web.getSettings().setJavaScriptEnabled(true);
		web.getSettings().setDomStorageEnabled(true);
		JSInterface jsInterface = new JSInterface();
		web.addJavascriptInterface(jsInterface, "jsInterface");
		web.setWebChromeClient(new WebChromeClient());
        web.setWebViewClient(new WebViewClient());
        web.clearCache(true);
        web.clearView();
        web.reload();
		web.setWebViewClient(new WebViewClient(){
			@Override
	        public void onPageFinished(WebView view, String url) {
	        	if (url.contains("http://categoria/")) {
	        	}
	        }
				
		});	
				    

		elemento =  new PaginasHtml(uuid,getString(R.string.url_base),getString(R.string.id_app)).tutorialApp();
        String summary = header1+elemento+footer;
        web.loadDataWithBaseURL ("file:///android_asset/", summary, "text/html", "UTF-8", "http://www.site-videos.example");
        
		waitTimer = new Timer();
		waitTimer.schedule(new TimerTask() {
	          @Override
	           public void run() {
	              getActivity().runOnUiThread(new Runnable() {
	          @Override
	            public void run() {
	          pDialog.dismiss();
	            }
	              });
	               }
	               }, 300);
    	       
    return rootView;
    
    }

	public static Context getAppContext() {
		       return tutorialApp.context;	
	}	
	
	public class JSInterface{
		
		@JavascriptInterface	
		public int tapSound(String audio){
			new Thread(new Runnable() {
			@Override
			public void run() {
				MediaPlayer mediaPlayer = MediaPlayer.create(getActivity(), R.raw.click);
				mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					public void onCompletion(MediaPlayer mp) { mp.release(); }
				});
				mediaPlayer.start();
				}		
			}).start();		
		return 0;
		}
		
	}


}
