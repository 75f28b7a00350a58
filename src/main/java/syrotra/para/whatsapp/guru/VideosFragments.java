/*
 * Fetches a list over HTTP, shows it in a WebView, and lets the page's JavaScript call back into
 * native code for click sounds, opening a category and sharing to WhatsApp. onCreateView starts
 * DownloadWebPageTask, which shows a loading dialog, reads the response on a background thread and
 * passes it to montaPagina on the UI thread. montaPagina wraps the data in header and footer HTML
 * from PaginasHtml and loads it, or offers a retry dialog when no data came back. pDialog, the
 * local/localBkp pair and the click and share counters are shared by these callbacks, so pDialog
 * must exist before a page finishes loading or a share completes.
 */
package syrotra.para.whatsapp.guru;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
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

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import zalneLix.PaginasHtml;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import utils.Emoji;

public class VideosFragments extends Fragment {
	public static final String CATEGORIA_ID = "categoria_id";
    private ProgressDialog pDialog;
	public static Context context;
	private DownloadWebPageTask task;
	private InterstitialAd interstitial;
	public String dados;
	private String elemento;
	private View root;
	private View rootView;
	/**
	 * Path segment appended to the url_base and modulo_data strings to form the request address
	 * used by onCreateView and tentarNovamente.
	 */
	public String URL = "lista-categorias";
	private String uuid;
	public WebView web;
	public ProgressBar progressBar;
	public String header1;
	public String footer;
	public static UUID id;
	/**
	 * Set to 1 by categoriaLoader; montaPagina, iniciaAds and shareIntent each clear it and record
	 * in localBkp whether it had been 1.
	 */
	public int local = 0;
	public int localBkp = 0;
	public String localIcone;
	public String localTitulo;
	public String IdCat;
	/**
	 * Clicks counted since the last click interstitial. With the starting limit of 2, the first ad
	 * comes on the 3rd click and the limit rises to 5; the next ad comes 6 clicks later and the
	 * limit rises to 8, and so on.
	 */
	private int countClicks = 0;
	private int limiteToPub = 2;
	/**
	 * Share counting follows the same pattern, but the limit grows by 1. Starting from limit 1, an
	 * ad follows the 2nd share, then every 3rd share, then every 4th share.
	 */
	private int limiteToShare = 1;
	private int countToShare = 0;
	
	public VideosFragments(){
	}
	
	/**
	 * Stores the category id; the no-argument constructor leaves IdCat null.
	 */
	public VideosFragments(String IdCat){
		this.IdCat = IdCat;
	}
	
	/**
	 * Creates a fresh interstitial for the given ad unit id and shows it as soon as it loads; a
	 * failed load is only logged. rootView supplies the context, so this may only run after
	 * onCreateView.
	 */
	public void iniciaAds(String ads) {

		if(local==1){ local = 0; localBkp=1; }else{ localBkp=0; }
		
		interstitial = new InterstitialAd(rootView.getContext());
		interstitial.setAdUnitId(ads);
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.setAdListener(new AdListener() {
                public void onAdLoaded() {
                    interstitial.show();
                    Log.e("ads","nao carregou");
                }
                public void onAdFailedToLoad(int errorCode) {
                    Log.e("ads","nao carregou");
                }
            });
        
            interstitial.loadAd(adRequest);
	
	}
	
	/**
	 * Resets local, reads the device id into uuid for PaginasHtml, and keeps the inflated view as
	 * root for montaPagina. The page appears later, when onPostExecute runs.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		local = 0;
		TelephonyManager tManager = (TelephonyManager) getActivity()
				.getSystemService(Context.TELEPHONY_SERVICE);
		uuid = tManager.getDeviceId();
		rootView = inflater.inflate(R.layout.lista_materias, container, false);
		root = rootView;
		// This local task leaves the task field null until tentarNovamente assigns it.
		DownloadWebPageTask task = new DownloadWebPageTask();
		task.execute(new String[] { getResources().getString(R.string.url_base)+ getResources().getString(R.string.modulo_data) + URL});
		return rootView;
	}

	public static Context getAppContext() {
		return VideosFragments.context;
	}
	
	/**
	 * onPreExecute shows the loading dialog, doInBackground fetches each given URL, and
	 * onPostExecute stores the text in dados and renders it.
	 */
	private class DownloadWebPageTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... urls) {

			// Lines are joined without separators. An exception is printed and the loop moves on,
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
			// The dialog cannot be cancelled by the user. It is closed by onPageFinished of the
			// page loaded in montaPagina, or before the retry alert.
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
	 * Repeats the request from onCreateView; called by the retry button, and shows a new loading
	 * dialog.
	 */
	public void tentarNovamente() {
		task = new DownloadWebPageTask();
		task.execute(new String[] { getResources().getString(R.string.url_base)+ getResources().getString(R.string.modulo_data) + URL});
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	public void montaPagina(String DATA){
		
		if(local==1){ local = 0; localBkp=1; }else{ localBkp=0; }
		
		
		if(DATA!=null && DATA!=""){
		header1 = new PaginasHtml(uuid,getResources().getString(R.string.url_base),getResources().getString(R.string.id_app)).headerHtml();
		footer = new PaginasHtml(uuid,getResources().getString(R.string.url_base),getResources().getString(R.string.id_app)).footerHtml();
		web = (WebView) root.findViewById(R.id.webview01);
		web.getSettings().setJavaScriptEnabled(true);
		web.getSettings().setDomStorageEnabled(true);
		JSInterface jsInterface = new JSInterface();
		// Page scripts reach JSInterface under the name jsInterface, which is how the HTML calls
		// tapSound, countClick, categoriaLoader and shareIntent.
		web.addJavascriptInterface(jsInterface, "jsInterface");
		web.setWebChromeClient(new WebChromeClient());
		web.setWebViewClient(new WebViewClient());
		web.clearCache(true);
		web.clearView();
		web.reload();
		web.loadUrl("about:blank");
	
		// Replaces the plain client set above. onPageFinished closes pDialog, and returning false
		// lets the WebView load every link itself.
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
		
		elemento = new PaginasHtml(uuid,getResources().getString(R.string.url_base),getResources().getString(R.string.id_app)).listaItensTextImagens(DATA);
		String summary = header1 +elemento+ footer;
		web.loadDataWithBaseURL("file:///android_asset/",summary, "text/html", "UTF-8",
				getResources().getString(R.string.url_default));
		}else{
			pDialog.dismiss();
			AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
			alert.setTitle(getString(R.string.app_name));
			alert.setIcon(R.drawable.ic_launcher);
			alert.setMessage("Sua internet parece estar lenta... é isso é muito chato, mais você pode tentar novamente agora, vai que da certo neh =). Ou você pode voltar mais tarde.");
			alert.setPositiveButton("Ate mais...", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    try {
                        // The exception is swallowed, for example when the fragment is detached
                        // and getActivity() returns null.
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
	}
	
	/**
	 * Its methods are called from page JavaScript on a thread other than the UI thread, so work
	 * that touches views or dialogs is posted through runOnUiThread.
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
        
        @JavascriptInterface
        public int countClick(String audio) {
        	
    		final Runnable  runnable = new Runnable() {
			@Override
			public void run() {
	            getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// show an interstitial once the click limit is reached, then raise the limit
					if(countClicks == limiteToPub){
					iniciaAds(getResources().getString(R.string.admob_banner_clicks));
					countClicks = 0;
					limiteToPub = limiteToPub+3;
					}else{
						countClicks++;
					}
				}
	           });
			}
			};
			new Thread(runnable).start();
			return 0;
			
        	
        }
        
        
        
        
        @JavascriptInterface
        public boolean categoriaLoader(final String catId,final String textAncora,final String ImgIcone) {
        	final Runnable  runnable = new Runnable() {
    			@Override
    			public void run() {
    	            getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							local = 1;
							localTitulo = textAncora;
							localIcone = ImgIcone;
		
							getActivity().getActionBar().setTitle(Html.fromHtml("<font color='" + getResources().getString(R.string.text_bar) +  "'>"+localTitulo+"</font>"));
							// Blanking first clears the previous list before the new content
							// loads.
							web.loadUrl("about:blank");
								String piadas = new PaginasHtml(uuid,getResources().getString(R.string.url_base),getResources().getString(R.string.id_app)).listText(catId);
								web.loadDataWithBaseURL(
										"file:///android_asset/",
										header1+piadas+footer, "text/html",
										"UTF-8", "");	
								
						}
    	           });
    			}
    		};
    		new Thread(runnable).start();
    		return false;
        }
        
        @JavascriptInterface
        public int shareIntent(final String titulo,final String descricao,final String id) {
        	if(local==1){
				local = 0; localBkp=1; 
			}else{
				localBkp=0;
			}
        	final Runnable  runnable = new Runnable() {
			@Override
			public void run() {
	            getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
	     		pDialog = new ProgressDialog(getActivity());
	            pDialog.setMessage("Abrindo Whatsapp...");
				pDialog.setCancelable(false);
				pDialog.show();
				}
	           });
			}
			};
			new Thread(runnable).start();
			new Thread(new Runnable() {
        	@Override
			public void run() {
				// An android.resource URI built from the package, type and entry names lets the
				// receiving app open the drawable. The read-permission flag added below grants
				// that access.
				Uri imageUri = Uri.parse("android.resource://"
						+ getResources().getResourcePackageName(R.drawable.share_play)
						+ '/'
						+ getResources().getResourceTypeName(R.drawable.share_play)
						+ '/'
						+ getResources().getResourceEntryName(R.drawable.share_play));
				Intent shareIntent = new Intent();
				shareIntent.setAction(Intent.ACTION_SEND);
				shareIntent.setPackage("com.whatsapp");
				shareIntent.putExtra(Intent.EXTRA_TEXT, Emoji.replaceInText(titulo + "\n\n" + descricao + "\n\n" + " http://www.site.example/videos-novos/video/id/" + id + "\n\n" +  getResources().getString(R.string.textShare)));
				shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
				shareIntent.setType("image/png");
				shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				try {
					startActivity(shareIntent);
					// after a delay, close the dialog and show an interstitial every few shares
					waitTimer = new Timer();
					waitTimer.schedule(new TimerTask() {
			            public void run() {
			            	getActivity().runOnUiThread(new Runnable() {
			 				@Override
			 				public void run() {
			 					pDialog.dismiss();
			 					// Counting follows the limiteToShare rule and happens only after
			 					// the activity has started.
			 					if(countToShare==limiteToShare){
									iniciaAds(getResources().getString(R.string.admob_banner_share));
									countToShare = 0;
									limiteToShare++;
								}else{
									countToShare++;
								}
			 				}
			            	});
			            }
			        }, WAIT_TIME);
			        	
				}
				catch (ActivityNotFoundException ex) {
				// When no activity in com.whatsapp handles the intent, only the dialog is closed
				// and the share is not counted.
				Log.e("log_tag","a");
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() { pDialog.dismiss(); }
				});
				}
			}
			}).start();
			if(local==1){
				local = 0; localBkp=1; 
			}else{
			 localBkp=0;
			}
        	return 0;   
        }
    }
	/**
	 * A new Timer is created for each share that starts.
	 */
	private Timer waitTimer;
	/**
	 * Delay in milliseconds, here 3 seconds, between starting the share and closing the dialog and
	 * counting the share.
	 */
	private static final int WAIT_TIME = 3000;
}
