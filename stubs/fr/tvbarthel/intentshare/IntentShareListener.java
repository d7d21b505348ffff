// Stand-in for the tvbarthel IntentShare library (not served by any registry): the listener that
// hears which app the user shared to, or that the share was cancelled.
package fr.tvbarthel.intentshare;

public interface IntentShareListener {

    void onCompleted(String packageName);

    void onCanceled();
}
