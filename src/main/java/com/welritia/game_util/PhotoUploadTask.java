/*
 * Uploads an image file as a multipart POST to the game server's upload endpoint and shows a
 * horizontal progress dialog while it runs. The entity reports bytes written through a listener,
 * which turns them into a percent for the dialog. When the server's JSON answer says the upload
 * worked, the returned image code becomes the profile picture URL. The profile and dashboard
 * screens are then told through their handlers.
 */
package com.welritia.game_util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.welritia.dominoesmultiplayer.DashboardActivity;
import com.welritia.dominoesmultiplayer.ProfileActivity;

import java.io.File;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class PhotoUploadTask extends AsyncTask<Void, Integer, Void> {
	
	String logTag="HttpUpload" ;
	private String uploadUrl ="";
	private String filePath ;
	private Context context;
	private long contentLength;
    private HttpClient httpClient;
	private ProgressDialog progressDialog;
   CommonData gameData;
	public PhotoUploadTask(Context context , String filePath){
		gameData = CommonData.getInstance(context);
		SocketManager.getInstance(context);
		uploadUrl = gameData.baseServerUrl +"/upload/";
		this.context = context;
		this.filePath = filePath;
	}
	
	 @Override
	 protected void onPreExecute() {
		 HttpParams httpParams = new BasicHttpParams();
	        
	        // The connection timeout and the socket read timeout are both 10 seconds.
	        HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
	        HttpConnectionParams.setSoTimeout(httpParams, 10000);
	        httpClient = new DefaultHttpClient(httpParams);
	        progressDialog = new ProgressDialog(context);
	        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	        progressDialog.setMessage("Uploading Picture...");
	        // The dialog cannot be cancelled, so it stays on screen until onPostExecute dismisses
	        // it.
	        progressDialog.setCancelable(false);
	        progressDialog.show();
	    }

	@Override
	protected Void doInBackground(Void... params) {
		try {
			File file = new File(filePath);
			AppLog.log(logTag, "Path is" + filePath);
			AppLog.log(logTag,"URL IS "+uploadUrl);
			HttpPost httpPost = new HttpPost(uploadUrl);
			MultipartEntity multipartEntity = new ProgressMultipartEntity( new ProgressMultipartEntity.ProgressListener() {
					
					@Override
					public void onProgress(long bytes) {
						// Runs on the upload thread. publishProgress hands the percent to
						// onProgressUpdate on the UI thread, so 25,000 of 100,000 bytes shows 25.
						publishProgress((int) ((bytes / (float) contentLength) * 100));
						AppLog.log(logTag, bytes+" - "+contentLength);
						}
				});
			
			FileBody fileBody = new FileBody(file, "image/jpeg");
			multipartEntity.addPart("photos",fileBody);
			multipartEntity.addPart("id",new StringBody(PrefData.getStoredUserId()));
			
			// contentLength must be read after both parts are added and before execute, since the
			// listener divides by it during the write.
			contentLength = multipartEntity.getContentLength();
			httpPost.setEntity(multipartEntity);
			
			HttpResponse httpResponse = httpClient.execute(httpPost);
			int status = httpResponse.getStatusLine().getStatusCode();
			
			String jsonResponse = EntityUtils.toString(httpResponse.getEntity());
			AppLog.log(logTag, "RRRRRRRRRRRRRRRRRRR:"+jsonResponse+" "+status);
			
			try{
				// The body is parsed whatever the status code is. A body that is not JSON, or that
				// lacks isUploaded, is only printed.
				JSONObject data = new JSONObject(jsonResponse);
				if(data.getBoolean("isUploaded")){
					String imageCode = data.getString("image");
					// This value is set before the UPLOAD messages are sent.
					gameData.profilePicUrl = imageCode;
					if(ProfileActivity.messageHandler!=null){
						ProfileActivity.messageHandler.sendMessage(LoginDataMessages.getCodeMessage("UPLOAD"));
					}
					if(DashboardActivity.eventHandler!=null){
						DashboardActivity.eventHandler.sendMessage(LoginDataMessages.getCodeMessage("UPLOAD"));
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			
			if(status == 200) {
				
	            
	        } else {
	            String errMsg = "HTTP Fail, Response Code: " + status;

	        }
			
		} catch (ClientProtocolException cpe) {
			// Network and protocol failures are logged and the task still finishes normally, so
			// onPostExecute runs either way.
			AppLog.log(logTag, "DO IN BACK == CLIENT EXP == "+cpe);
			cpe.printStackTrace();
		} catch (IOException ioe) {		
			 AppLog.log(logTag, "DO IN BACK == IO EXP == "+ioe);
			ioe.printStackTrace();
		}
		
		return null;
	}
		
		@Override
	    protected void onProgressUpdate(Integer... progress) {
	        progressDialog.setProgress(progress[0]);
	    }
		
	 @Override
	 protected void onPostExecute(Void result) {
		 if(progressDialog != null && progressDialog.isShowing()){
			  progressDialog.dismiss();
		 }
		 // Shuts down the client's connections after every upload, whether it worked or not.
		 httpClient.getConnectionManager().shutdown();
	 
	 }

}
