/*
 * Shows every stored push message, newest first, as one-line text rows read from DatabaseHelper
 * when the activity is created.
 */
package com.melteza.vlcc;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

public class PushMsgList extends Activity {

    ListView msglist;
    ArrayAdapter<String> adapter;
    ArrayList<String> messages = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pushmsglist);

        msglist = (ListView) findViewById(R.id.msglist);

        DatabaseHelper db = new DatabaseHelper(PushMsgList.this);
        // The list is read only here, so messages stored while the screen is open appear only
        // after it is recreated.
        messages = db.getAllMsg();

        adapter = new ArrayAdapter<String>(PushMsgList.this, android.R.layout.simple_list_item_1, messages);
        msglist.setAdapter(adapter);
    }
}
