/*
 * Hosts the Unity game in a fullscreen window with no title bar and gives Unity-side code Java
 * entry points for payments, the exit ad and a rating dialog. UI work goes through myHandler:
 * message 0 shows the exit ad, 10 builds the rating dialog and 11 drops a pending callDialog. The
 * static _warTD field lets PayEp and CheckoutPayment reach the current instance, so onCreate must
 * have run before any payment starts.
 */
package com.milelio.DevilsAtTheGate;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.solbelor.banneradproxy.util.BannerAd;
import com.solbelor.payment.CheckoutPayment;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class WarTD_USAActivity extends UnityPlayerActivity {
	
	public static WarTD_USAActivity _warTD;
	
	/**
	 * The handler is created while the activity is being built, so work sent to it from other
	 * threads runs on that thread.
	 */
	private Handler myHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            switch(msg.what)
            {
            case 0:
                BannerAd.showExitAd(UnityPlayer.currentActivity, null);
                break;
            case 10: 
            	ShowDialog();
            	break;
            // This removes callDialog only while it is still queued, so a dialog that is already
            // showing stays open.
            case 11:myHandler.removeCallbacks(callDialog); break;
            }
        }
    };
	
	Runnable callDialog = new Runnable()
	{
		@Override
		public void run()
		{
			Message msg = new Message();		
			msg.what = 10;	
			myHandler.sendMessage(msg);
		}
	};
	
	/**
	 * Posting callDialog, which then sends message 10, means the dialog is always built on the
	 * handler's thread, even when this method is called from another thread.
	 */
	void DialogShow(){   
		myHandler.post(callDialog);    
	}  
	
	void ShowDialog()  
	{  
		LayoutInflater factory = LayoutInflater.from(this);  
		final View view = factory.inflate(R.layout.dialog, null);
		AlertDialog alertInput = new AlertDialog.Builder(this)
		.setView(view).setPositiveButton("rate", new DialogInterface.OnClickListener() 
		{   
			@Override
			public void onClick(DialogInterface dialog, int whichButton) 
			{ 
				Uri uriRate =Uri.parse("market://details?id=com.milelio.DevilsAtTheGate");			
				// If no app can open the market URI, the exception is swallowed and Unity is still
				// sent GetRateOk.
				try 
				{    
					Intent rateIntent = new Intent(android.content.Intent.ACTION_VIEW,uriRate);    
					startActivity(rateIntent); 
					
				} 
				catch (Exception e)
				{   
					
				}
				UnityPlayer.UnitySendMessage("Button-Rate", "GetRateOk", "Thanks");
			}  
		})
		.setNegativeButton("close", new DialogInterface.OnClickListener() 
		{    
			@Override
			public void onClick(DialogInterface dialog, int whichButton) 
			{   
			}
		})
		.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialog)
			{
				System.out.print("cancel");
				Message msg = new Message();		
				msg.what = 11;	
				myHandler.sendMessage(msg);
			}
		})
		.show(); 
		// LineOne comes from the layout passed to setView, and it is looked up only after show()
		// has put that layout in the dialog.
		TextView text=alertInput.findViewById(R.id.LineOne);
		text.setText("Rate me 5 stars if you like it");
	}
	 
    @Override
	public void onCreate(Bundle savedInstanceState)
    {
        // the newest game activity takes the payments, also after a recreation
        _warTD = this;
        // Window features have to be requested before super.onCreate sets up the content view.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        		             WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        BannerAd.showMsgAndUpgradeDialog(this);
        BannerAd.initBannerAdDialog(this);
    }
    
    
    public void CallPayment(String ep){
    	    CheckoutPayment cp=new CheckoutPayment();
    	    // For example, an ep of "3" becomes the product id mh_blcx_3.
    	    cp._virtualGoodsId="mh_blcx_"+ep;
    	    cp._handler=this.myHandler;
    	    cp.onCreate();
    }
     
     public void SendMessageToUnity(String arg0, String arg1, String arg2)
     {
          UnityPlayer.UnitySendMessage(arg0, arg1, arg2);
     }
     
     public static void PayEp(String ep)
     {         
    	     // Being static lets Unity call this without an instance, and the call goes to the
    	     // most recently created activity.
    	     _warTD.CallPayment(ep); 	 	  
     }
     
     public void ShowCloseWindow()
     {
    	 // Sending message 0 makes the handler show the exit ad on its own thread.
    	 myHandler.sendEmptyMessage(0);          
     }
}
