/*
 * Fetches a category list over HTTP and shows it in a WebView whose page scripts can play a click
 * sound or open a category. onCreateView starts DownloadWebPageTask, which shows a loading dialog,
 * reads the response in the background and passes it to montaPagina. montaPagina loads the header,
 * list and footer HTML from PaginasHtml, or calls internetLenta to offer a retry or an exit.
 * Opening a category hands its id to MainActivity.goDash instead of rendering it here. pDialog is
 * shared by the task, the page client, internetLenta and onStop.
 */
package syrotra.para.whatsapp.guru;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import zalneLix.PaginasHtml;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class montaCategorias extends Fragment {
	public static final String CATEGORIA_ID = "categoria_id";
	private ProgressDialog pDialog;
	public static Context context;
	private DownloadWebPageTask task;
	public String dados;
	private String elemento;
	private View root;
	private View rootView;
	/**
	 * Path segment appended to the url_base and modulo_data strings for each request.
	 */
	public String URL = "lista-categorias";
	private String uuid;
	public WebView web;
	public ProgressBar progressBar;
	public String header1;
	public String footer;
	public static UUID id;
	/**
	 * Only read and cleared here, by montaPagina, which records in localBkp whether it was 1.
	 */
	public int local = 0;
	public int localBkp = 0;
	public String localIcone;
	public String localTitulo;

	/**
	 * Reads the device id into uuid for PaginasHtml and keeps the inflated view as root for
	 * montaPagina. The download uses a local task, so the task field stays null until
	 * tentarNovamente.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		TelephonyManager tManager = (TelephonyManager) getActivity()
				.getSystemService(Context.TELEPHONY_SERVICE);
		uuid = tManager.getDeviceId();
		rootView = inflater.inflate(R.layout.lista_materias, container, false);
		root = rootView;
		DownloadWebPageTask task = new DownloadWebPageTask();
		task.execute(new String[] { getResources().getString(R.string.url_base)+ getResources().getString(R.string.modulo_data) + URL });
		return rootView;
	}

	public static Context getAppContext() {
		return montaCategorias.context;
	}
	
	/**
	 * onPreExecute creates pDialog, doInBackground fetches each URL, and onPostExecute stores the
	 * text in dados and renders it.
	 */
	private class DownloadWebPageTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... urls) {

			// Lines are joined without separators. An exception is printed and the loop continues,
			// so a failed request adds nothing, or only the lines read before the failure.
			String response = "";
			for (String url : urls) {
				DefaultHttpClient client = new DefaultHttpClient();
				Log.e("url ", url);
				HttpGet httpGet = new HttpGet(url);
				try {
					HttpResponse execute = client.execute(httpGet);
					InputStream content = execute.getEntity().getContent();
					BufferedReader buffer = new BufferedReader(
							new InputStreamReader(content));
					String s = "";
					while ((s = buffer.readLine()) != null) {
						response += s;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			dados = result;
			montaPagina(dados);
		}

		@Override
		protected void onPreExecute() {
			// This dialog cannot be cancelled by the user. It is closed when the page finishes
			// loading, by internetLenta, or by onStop.
			pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Carregando...");
			pDialog.setCancelable(false);
			pDialog.show();
		}
	}
	
	public void showToast(String msg) {
		Log.e("log_tag", "a" + msg);
		Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Repeats the onCreateView request with a new task; called by the retry button.
	 */
	public void tentarNovamente() {
		task = new DownloadWebPageTask();
		task.execute(new String[] { getResources().getString(R.string.url_base)+ getResources().getString(R.string.modulo_data) + URL});
	}
	
	/**
	 * Closes the loading dialog and shows an alert. Its positive button finishes the activity, and
	 * its negative button calls tentarNovamente, which opens a fresh loading dialog.
	 */
	public void internetLenta(){
		pDialog.dismiss();
		AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
		alert.setTitle(getString(R.string.app_name));
		alert.setIcon(R.drawable.ic_launcher);
		alert.setMessage("Sua internet parece estar lenta... é isso é muito chato, mais você pode tentar novamente agora, vai que da certo neh =). Ou você pode voltar mais tarde.");
		alert.setPositiveButton("Ate mais...", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                try {
                    // The exception is swallowed, for example when getActivity() returns null
                    // after detaching.
                    getActivity().finish();
                } catch (Exception e) {

                }
            }
        });
		alert.setNegativeButton("Tentar denovo", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				tentarNovamente();
			}
		});
		alert.show();
	}
	
	/**
	 * Accepts DATA only if it is non-null, non-empty and not "0". A body of "0" goes to
	 * internetLenta just as an empty body does.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public void montaPagina(String DATA){
		
		if(local==1){ local = 0; localBkp=1; }else{ localBkp=0; }
		
		if(DATA!=null && !DATA.equals("") && !DATA.equals("0") ){
			header1 = new PaginasHtml(uuid,getString(R.string.url_base),getString(R.string.id_app)).headerHtml();
			footer = new PaginasHtml(uuid,getString(R.string.url_base),getString(R.string.id_app)).footerHtml();
			web = (WebView) root.findViewById(R.id.webview01);
			web.getSettings().setJavaScriptEnabled(true);
			web.getSettings().setDomStorageEnabled(true);
			JSInterface jsInterface = new JSInterface();
			// Page scripts reach JSInterface as jsInterface, which is how they call tapSound and
			// categoriaLoader.
			web.addJavascriptInterface(jsInterface, "jsInterface");
			web.setWebChromeClient(new WebChromeClient());
			web.setWebViewClient(new WebViewClient());
			web.clearCache(true);
			web.clearView();
			web.reload();
			web.loadUrl("about:blank");
			// Replaces the plain client set above. onPageFinished closes pDialog, and returning
			// false keeps every link inside the WebView.
			web.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
				}
				public void onPageFinished(WebView view, String url) {
					pDialog.dismiss();
				}
				 @Override
				 public boolean shouldOverrideUrlLoading(WebView view, String url) {
				            return false;
				 }
			});
			elemento = new PaginasHtml(uuid,getString(R.string.url_base),getString(R.string.id_app)).listaItensTextImagens(DATA);
			String summary = header1 +elemento+ footer;
			web.loadDataWithBaseURL("file:///android_asset/",summary, "text/html", "UTF-8",
					getResources().getString(R.string.url_default));
		}else{
			internetLenta();
		}
	}
	
	/**
	 * Its methods are called from page JavaScript on a thread other than the UI thread, so view
	 * changes are posted with runOnUiThread.
	 */
	public class JSInterface {
        @JavascriptInterface
        public int tapSound(String audio) {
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
        
        /**
         * Sets the action bar title to textAncora, coloured with text_bar, and passes catId to
         * goDash on the host activity. That activity must be a MainActivity or the cast fails. The
         * method returns false before this work runs.
         */
        @JavascriptInterface
        public boolean categoriaLoader(final String catId,final String textAncora,final String ImgIcone) {
        	final Runnable  runnable = new Runnable() {
    			@Override
    			public void run() {
    	            getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							getActivity().getActionBar().setTitle(Html.fromHtml("<font color='" + getResources().getString(R.string.text_bar) +  "'>"+textAncora+"</font>"));
							((MainActivity) getActivity()).goDash(catId);
						}
    	           });
    			}
    		};
    		new Thread(runnable).start();
    		return false;
        }
    }
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	// closes the progress dialog when the fragment is no longer visible
	@Override
	public void onStop() {
		super.onStop();
		if (pDialog != null && pDialog.isShowing()) {
			pDialog.dismiss();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
