/*
 * Scans a data matrix code with the ZXing CaptureActivity and checks it against the TecIdentify
 * SOAP service. onActivityResult takes the scanned text, transforms it when AteApp says so, fills
 * a request template, escapes it into a SOAP envelope, starts LoadTecIdentify and shows a
 * non-cancelable loading dialog. LoadTecIdentify posts the envelope, extracts status and message
 * and shows the message; only when the status is OK does it chain LoadTesaSpot, which fetches an
 * image URL and shows it in the WebView. The fields message and requestXMLsoap carry data between
 * these steps.
 */
package de.cylezo.partsfinder.ate.more;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.zxing.client.android.CaptureActivity;

import de.cylezo.partsfinder.ate.AteApp;
import de.cylezo.partsfinder.ate.R;
import de.cylezo.partsfinder.ate.searchmenu.SearchMenuActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class OriginalCheckActivity extends SearchMenuActivity implements View.OnClickListener
{
	private WebView webview;
	
	/**
	 * Written by both background tasks and read in their onPostExecute on the UI thread: first the
	 * service message, then the image URL.
	 */
	private String message = "";

	private String requestXMLsoap = "";
	
	private boolean requestTesa = true;
	
	private LinearLayout ll_message;
	private TextView tv_message;
	private ImageView img_tesa;
	
	/**
	 * Keeps the raw scanned text; AteApp.matrix may be replaced by its transformed form, and
	 * LoadTesaSpot restores the raw value from here.
	 */
	private String dataMatrix = "";
  
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.check_layout);
		
		setButtonListener(AteApp.isArticleSearch, AteApp.isVehicleSearch, AteApp.isDealer, AteApp.isMore, this);
		
	    Button back = (Button)findViewById(R.id.back);
  	  	back.setOnClickListener(this);	  	  	
  	  	
  	  	Button start = (Button)findViewById(R.id.bstartscan);
  	  	start.setOnClickListener(this);	  	  	
  	  	
  	  	Button close = (Button)findViewById(R.id.bclose);
  	  	close.setOnClickListener(this);	 
  	  	
  	  	ll_message = (LinearLayout)findViewById(R.id.scan_message);
  	  	tv_message = (TextView)findViewById(R.id.tmessage);
  	  	img_tesa = (ImageView)findViewById(R.id.img_tesa);
  	  	webview = (WebView)findViewById(R.id.tesaWebview);  	  	
	}
	
	@Override
	public void onClick(View v) 
	{
	    if (v.getId() == R.id.back)
	    {
	    	AteApp.isBackButtonClicked = true;
	    	setResult(1);
	  	  	finish();
	    }
	    if (v.getId() == R.id.bstartscan)
	    {
	    	startMatrixScanner();
	    }
	    if (v.getId() == R.id.bclose)
	    {
	    	ll_message.setVisibility(View.GONE);
	    	if (requestTesa)
	    	{
	    		requestTesa = false;
	    	}
	    	else
	    	{
	    		requestTesa = true;    		
	    	}
	    }
	    
	    super.onClick(v);
	}
	
	// wird benutzt um Barcodescanner aufzurufen(zxing)
	public void startMatrixScanner() {

		Intent intent = new Intent(this, CaptureActivity.class); 		// Intent für Scanner Activity

		intent.setAction("com.google.zxing.client.android.SCAN"); 		// Intent für Scanner Activity

		// Request code 0 marks the scanner's answer in onActivityResult; other request codes and
		// results other than RESULT_OK are ignored there.
		startActivityForResult(intent, 0); 								// Gehe zu ZXing Projekt,
																		// startActivityForResult ->
																		// Ergebnis intent kommt zurück
	}

	@Override
	public void onResume()
	{
		AteApp.actualActivity = R.id.wurzel_check;
		setDrawableTop();
		super.onResume();
	}		

	// wird benutzt um ScanActivity Ergebnis von ZXing zu empfangen
	@Override
	public void onActivityResult(final int requestCode, final int resultCode,
			final Intent intent) {
		if (requestCode == 0) { 							// Antwort des Scanners
			if (resultCode == RESULT_OK) { 					// Antwort OK
				dataMatrix = intent.getStringExtra("SCAN_RESULT"); 
				AteApp.matrix = dataMatrix;	
				
				// falls datamatrix code zum entschlüsseln ist
	    		if (AteApp.checkDataMatrixCodeForTransforming(AteApp.matrix))
	    		{
	    			AteApp.matrix = AteApp.transformDataMatrixCode(AteApp.matrix);
	    		}
	    		
	    		// TecIdentify Template holen
				String requestXML = AteApp.readXML(context, "TecIdentifyRequestTemplate.xml");
	    		// Data Matrix anbinden
				requestXML = requestXML.replace("###code###", AteApp.matrix);
		    	// Sprache anbinden
				requestXML = requestXML.replace("###localeId###", "de-de");
				
				// Mit Html ergaenzten Text herausholen
				EditText tv = new EditText(this);
				tv.setText(requestXML);
				// Html.toHtml escapes markup characters as entities, so <Code> becomes
				// &lt;Code&gt; and the request XML is embedded as text in the envelope; the
				// paragraph tags it wraps around the text, with or without the dir attribute, are
				// then removed.
				requestXML = Html.toHtml(tv.getText()).replaceAll("<p dir=ltr>", "").replaceAll("<p dir=\"ltr\">", "").replaceAll("<p>", "").replaceAll("</p>", "");
				
				// SoapTemplate holen
				requestXMLsoap = AteApp.readXML(context, "SoapTemplate.xml");
				// xml in Soapenvelope binden
				requestXMLsoap = requestXMLsoap.replace("###request###", requestXML);

				// onPostExecute runs on this UI thread only after this method returns, so the
				// dialog created below is showing before either task tries to cancel it.
				new LoadTecIdentify().execute();
								
				if (ad != null) ad.dismiss();
				ad = new Dialog(this);
				ad.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				ad.setContentView(R.layout.loading_layout);
				ad.setCancelable(false);
				ProgressBar spinner = (ProgressBar)ad.findViewById(R.id.progress_bar);
				spinner.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.blue), PorterDuff.Mode.MULTIPLY);
				ad.show();					
			}
		}
	}
	
	/**
	 * Shows the service message as text with the image hidden; LoadTesaSpot makes the image
	 * visible again.
	 */
	private void setTecIdentifyResult()
	{
		img_tesa.setVisibility(View.GONE);
		ll_message.setVisibility(View.VISIBLE);
		tv_message.setText(message);
	}
	
	public class LoadTecIdentify extends AsyncTask<Void, Integer, Void>
	{	
		private boolean codeValid = false;
		@Override
	    protected void onPreExecute()
	    {  
			webview.loadUrl("about:blank");
	    }
		
		@Override
		protected Void doInBackground(Void... p)
		{
		    try
		    {
		    	synchronized (this)
				{    			
		    		HttpClient httpClient = new DefaultHttpClient();
					HttpPost postRequest = new HttpPost(AteApp.TECIDENTIFY_URL);
					postRequest.setHeader("Connection", "Keep-Alive");
					postRequest.setHeader("Content-Type", "application/soap+xml");
					postRequest.setHeader("charset", "utf-8");
					postRequest.setHeader("Accept-Language", AteApp.LANGUAGE_DEFAULT+"-"+AteApp.LANGUAGE_DEFAULT);
					postRequest.setHeader("Accept", "*/*");
					postRequest.setHeader("User-Agent", "ATE/2.2.0.4 CFNetwork/606 Darwin/13.0.0");
					// anbinden von xml Dokument fuer Anfrage
					StringEntity reqEntity = new StringEntity(requestXMLsoap);
					reqEntity.setContentEncoding("utf-8");
					reqEntity.setContentType("text/xml");
					postRequest.setEntity(reqEntity);	

					// Anfrage ausführen
					HttpResponse response = httpClient.execute(postRequest);
					InputStream is = response.getEntity().getContent();
					InputStreamReader isr = new InputStreamReader(is);	
					BufferedReader in=new BufferedReader(isr);
					String line = "";
					String r = "";
		
					while ((line = in.readLine()) != null)
					{
						// Antwort speichern
						r += line;			
					}
					in.close();
					httpClient.getConnectionManager().shutdown();
					// The status and message markers below are searched as escaped text after this
					// decoding step.
					r = Html.fromHtml(r).toString();
					
					// status herausholen
					int indexStart = r.indexOf("&lt;Status&gt;");
					int indexEnd = r.indexOf("&lt;/Status&gt;");
					// code spans from the start of the opening marker to the closing one, so
					// &lt;Status&gt;OK&lt;/Status&gt; yields "&lt;Status&gt;OK", the value
					// compared below. If a marker is missing, an index is -1, substring throws and
					// the catch sets the failure message with codeValid still false.
					String code = r.substring(indexStart, indexEnd); 					
					if ((!TextUtils.isEmpty(code)) && code.equals("&lt;Status&gt;OK"))
					{
						codeValid = true;
					}
					// Nachricht herausholen
					indexStart = r.indexOf("&lt;Message&gt;");
					indexEnd = r.indexOf("&lt;/Message&gt;");
					// If either message marker is absent, or the opening one sits at index 0, r
					// stays the whole decoded response and becomes the message.
					if ((indexStart > 0) && (indexEnd > 0))
					{
						r = r.substring(indexStart, indexEnd);
						r = r.replace("&lt;Message&gt;", "");
						r = r.replace("&lt;/Message&gt;", "");      		   					
					}      		
					
					message = r;    		   				
		    	}
           	}
           	catch (Exception e)
           	{
           		// Any failure, including network errors and missing status markers, shows this
           		// fixed text; codeValid stays false, so onPostExecute closes the dialog instead of
           		// loading the image.
           		message = getString(R.string.message_server_failed);
           		// Fehler protokollieren
           		if (e != null)
           		{
           			if (e.getMessage() != null)
           			{
           				Log.e("LoadTecIdentify", e.getMessage());
           			}
           		}
           	}
		    
		    return null;
		}
			
		@Override
		protected void onPostExecute(Void result) 
		{
			// Meldung zeigen, bevor LoadTesaSpot message ueberschreibt
			setDrawableTop();
			setTecIdentifyResult();
			// Only a valid code chains LoadTesaSpot, which then closes the dialog itself;
			// otherwise it is closed here.
			if (codeValid)
			{
				new LoadTesaSpot().execute();
			}
			else
			{
				if (ad != null)
	        	{
	        		ad.cancel();
	        		ad = null;
	        	}
			}
		}
	}
	
	public class LoadTesaSpot extends AsyncTask<Void, Integer, Void>
	{	
		int width;

		@Override
	    protected void onPreExecute()
	    {
			
	    }
		
		@Override
		protected Void doInBackground(Void... p)
		{
		    try
		    {
		    	synchronized (this)
				{    			
		    		// Puts the raw scanned code back, since AteApp.matrix may hold the transformed
		    		// one, before getTesaSpotUrl is called.
		    		AteApp.matrix = dataMatrix;
		    		// If this throws, message keeps the TecIdentify text, which then becomes the
		    		// image source in onPostExecute.
		    		message = AteApp.getTesaSpotUrl();
		    	}
           	}
           	catch (Exception e)
           	{
           		// Fehler protokollieren
           		if (e != null)
           		{
           			if (e.getMessage() != null)
           			{
           				Log.e("LoadTesaSpot", e.getMessage());
           			}
           		}
           	}
		    
		    return null;
		}
			
		@Override
		protected void onPostExecute(Void result) 
		{
			setDrawableTop();
			String img = "<img src=\""+message+"\" style=\"display: block; margin-left: auto; margin-right: auto;\">"; 
		    webview.loadDataWithBaseURL("about:blank", img , "text/html", null, "about:url");	
		    
		    img_tesa.setVisibility(View.VISIBLE);
			ll_message.setVisibility(View.VISIBLE);
			
			if (ad != null)
			{
				ad.cancel();
				ad = null;
			}
			// Clears the shared code after the image step; on the invalid-code path AteApp.matrix
			// keeps the scanned value.
			AteApp.matrix = "";
		}
	}
	
	
	
	
}
