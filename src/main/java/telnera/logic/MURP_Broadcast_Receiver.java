/*
 * Starts MURP_Auto_Meg_Service by its action name on every broadcast it receives.
 */
package telnera.logic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MURP_Broadcast_Receiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent it = new Intent("com.garrotec.student.u11417.MURP_Auto_Meg_Service");
		context.startService(it);
	}

}
