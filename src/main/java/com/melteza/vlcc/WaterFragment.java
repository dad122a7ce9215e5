/*
 * Fragment whose only running code is onCreateView. That method inflates the waterfragment layout,
 * calls Communication.removeFrom, and returns the view. Its other fields keep lists, spinner
 * labels and widgets as fragment state.
 */
package com.melteza.vlcc;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

public class WaterFragment extends Fragment {
    View myFragmentView;
    AutoCompleteTextView tfood;
    ArrayAdapter adapter;
    ListView foodlist;
    ViewFListAdapter flist;
    Bundle mBundle;
    int REQUEST_CAMERA = 0, SELECT_FILE = 1;
    ArrayList<String> listItems = new ArrayList<>();
    ArrayList<String> pro = new ArrayList<>();
    ArrayList<String> calory=new ArrayList<>();
    ArrayList<String> carb=new ArrayList<>();
    ImageView preview,tpic,view;
    String[] ftype={"Select Exercise Type","Aerobic","Flexibility","Life Style"};
    String[] goal={"I did it","Almost !!!","Try it again !!!"};
    Spinner exercisetype,goalmet;
    TextView pdiet;
    ArrayAdapter diet;


    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself. Passing true would attach it twice.
        myFragmentView = inflater.inflate(R.layout.waterfragment, container,false);

        // This call runs whenever the fragment's view is rebuilt, not only on first creation.
        Communication.removeFrom();

        return myFragmentView;
    }




}
