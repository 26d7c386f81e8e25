/*
 * Landing fragment with register, login and forgot-password controls, all of whose clicks go
 * through onClick to the ILoginListener passed to the constructor. When the fragment is created
 * with the no-argument constructor, the listener stays null and every click is ignored.
 */
package com.cytabex.yuanpuapp.guide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytabex.yuanpuapp.R;

/**
 * 引导页面FragView
 */
public class GuideFrag extends Fragment implements View.OnClickListener{
    private TextView registBtn;
    private TextView loginBtn;

    /**
     * Set only by the one-argument constructor; a GuideFrag built with the no-argument constructor
     * has no listener.
     */
    private  ILoginListener listener;
    public GuideFrag(ILoginListener listener){
        this.listener=listener;
    }

	public GuideFrag(){
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_guide, container, false);
        initViews(rootView);
        return rootView;
    }
    
    private void initViews(View view){
    	if(view!=null){
    		registBtn=(TextView) view.findViewById(R.id.registBtn);
    		loginBtn=(TextView) view.findViewById(R.id.loginBtn);
    		view.findViewById(R.id.forgetPswLayout).setOnClickListener(this);
    		registBtn.setOnClickListener(this);
    		loginBtn.setOnClickListener(this);
    	}
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; each branch calls exactly one callback, and ids other than the
        // three registered in initViews fall through unhandled.
        switch(v.getId()){
        case R.id.registBtn:
            if(listener!=null){
                listener.onRegistListener();
            }

            break;
        case R.id.loginBtn:
            if(listener!=null){
                listener.onLoginListener();
            }

            break;
        case R.id.forgetPswLayout:
            if(listener!=null){
                listener.onforgetPswListener();
            }

            break;
        }
    }

    public interface  ILoginListener{
        public void onRegistListener();
        public void onLoginListener();
        public void onforgetPswListener();
    }
 
	
}
