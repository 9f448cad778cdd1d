// Stand-in for the support library's obfuscated wakeful-receiver base: a plain BroadcastReceiver.
package android.support.v4.b;

import android.content.BroadcastReceiver;

public abstract class i extends BroadcastReceiver {
}
