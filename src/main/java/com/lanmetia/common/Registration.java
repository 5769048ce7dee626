package com.lanmetia.common;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import me.jive.docdf.ExternalFile;

public class Registration extends Activity
{
	private Button mRegisterButton;
	private EditText mFirstName;
	private EditText mLastName;
	private EditText mEmail;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		checkAndContinue();
		super.onCreate(savedInstanceState);
		
		View mainView = View.inflate(this, R.layout.registration, null);
		setContentView(mainView);
		
		mRegisterButton = (Button)mainView.findViewById(R.id.SendRegistration);
		mFirstName = (EditText)mainView.findViewById(R.id.FirstName);
		mLastName = (EditText)mainView.findViewById(R.id.LastName);
		mEmail = (EditText)mainView.findViewById(R.id.Email);
		
		mRegisterButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) 
			{
				submitRegistration();
			}			
		});
	}
	
	private void checkAndContinue()
	{	
		// When the user is not registered, nothing happens and the form stays on screen.
		if(isRegistered())
		{
			if(ExternalFile.isMissingFiles(this))
			{
				startActivity(new Intent(this, MediaDownload.class));
			}
			else
			{
				startActivity(new Intent().setData(Uri.parse("guide://")).setPackage(getPackageName()));
			}
			finish();
		}
	}
	
	private boolean isRegistered()
	{
        SharedPreferences preferences = getPreferences(MODE_PRIVATE);
        // A missing key reads as false, so the first launch shows the form.
        return preferences.getBoolean("IsRegistered", false);
	}
	
	private void submitRegistration()
	{
		// Each empty field adds a 1 bit to the OR. For example, with only the email empty this
		// gives 0|0|1 = 1, and the method returns without any message.
		int missingRegistration = (mFirstName.length() == 0 ? 1 : 0) 
								| (mLastName.length() == 0 ? 1 : 0)
								| (mEmail.length() == 0 ? 1 : 0);
		if(missingRegistration == 0)
		{
			// The flag is saved even if the request fails, since submitRequest only logs
			// exceptions. The request runs off the UI thread.
			new Thread(new Runnable() {
				public void run() {
					submitRequest();
				}
			}).start();
	        SharedPreferences preferences = getPreferences(MODE_PRIVATE);
	        SharedPreferences.Editor editor = preferences.edit();
	        editor.putBoolean("IsRegistered", true);
	        // commit writes the flag before checkAndContinue reads it again, so the user moves on
	        // right away.
	        editor.commit();
	        checkAndContinue();	
		}
		
	}
	
	public void submitRequest()
	{
		// Form-encoded body. The user fields are URL-encoded, while registration_id is appended as
		// it is.
		String postVal = 
		"email=" + URLEncoder.encode(mEmail.getText().toString())
		+ "&firstName=" + URLEncoder.encode(mFirstName.getText().toString())
		+ "&lastName=" + URLEncoder.encode(mLastName.getText().toString())
		+ "&app=" + getString(R.string.registration_id)
		+ "&system=android" + URLEncoder.encode(Build.VERSION.RELEASE);

		
		try 
        {
			URL url = new URL("https://registration.example/saveEmail");

			// Send data
			URLConnection conn = url.openConnection();
			// Enabling output lets the body be written; for HTTP this makes the request a POST.
			conn.setDoOutput(true);
			OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
			wr.write(postVal);
			wr.flush();
			wr.close();
			
			// Get the response
			conn.getInputStream().close();

        } catch (Exception e) {
        	// Failures are only printed. The background thread ends, and the saved flag is not
        	// changed.
        	e.printStackTrace();
        }
	}



}
