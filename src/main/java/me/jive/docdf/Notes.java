package me.jive.docdf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

public class Notes extends Activity {
    private EditText mNoteText;
    
    private String mKey;
    
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	
	// Load the UI layout.
	View layout = View.inflate(this, RR.getLayoutID(this, "notes"), null);
	this.setContentView(layout);

	// Get references to the UI layout elements.
	mNoteText = (EditText) layout.findViewById(RR.getID(this, "NotesText"));
	
	// Retrieve a note for this content.
	Intent intent = getIntent();
	// The intent's data string is the preferences key, so each piece of content keeps its own
	// note.
	mKey = intent.getDataString();
	SharedPreferences settings = getPreferences(0);
	String note = settings.getString(mKey, "");
	mNoteText.setText(note);
	mNoteText.setSelection(mNoteText.length());
	
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	// Saves only on the first back press, not on key repeats. The note is written before the
	// default handling closes the activity.
	if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
	    SharedPreferences settings = getPreferences(0);
	    SharedPreferences.Editor editor = settings.edit();
	    String text = mNoteText.getText().toString();
	    editor.putString(mKey, text);
	    editor.commit();
	}
	return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
	super.onPause();
	// Leaving by home, another app or the system saves the note as the back key does.
	SharedPreferences.Editor editor = getPreferences(0).edit();
	editor.putString(mKey, mNoteText.getText().toString());
	editor.commit();
    }
    
}
