// Stand-in for the tvbarthel IntentShare library (not served by any registry): a small working
// replacement with the members the app calls. deliver() lists the apps that answer ACTION_SEND in
// a dialog; the picked app gets the share with its own extras (mail apps: mail subject and body,
// Twitter: the twitter body, an ExtraProvider with disableImage: no image) and the listener hears
// onCompleted(package); closing the dialog without a pick gives onCanceled().
package fr.tvbarthel.intentshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class IntentShare {
    private static final String TWITTER_PACKAGE = "com.twitter.android";

    private final Context mContext;
    private String mText;
    private String mMailSubject;
    private String mMailBody;
    private String mTwitterBody;
    private Uri mImage;
    private final List<ExtraProvider> mExtraProviders = new ArrayList<ExtraProvider>();
    private IntentShareListener mListener;

    private IntentShare(Context context) {
        mContext = context;
    }

    public static IntentShare with(Context context) {
        return new IntentShare(context);
    }

    public IntentShare text(String text) {
        mText = text;
        return this;
    }

    public IntentShare mailSubject(String mailSubject) {
        mMailSubject = mailSubject;
        return this;
    }

    public IntentShare mailBody(String mailBody) {
        mMailBody = mailBody;
        return this;
    }

    public IntentShare twitterBody(String twitterBody) {
        mTwitterBody = twitterBody;
        return this;
    }

    public IntentShare image(Uri image) {
        mImage = image;
        return this;
    }

    public IntentShare addExtraProvider(ExtraProvider extraProvider) {
        mExtraProviders.add(extraProvider);
        return this;
    }

    public IntentShare listener(IntentShareListener listener) {
        mListener = listener;
        return this;
    }

    public void deliver() {
        final PackageManager pm = mContext.getPackageManager();
        final List<ResolveInfo> targets = pm.queryIntentActivities(buildIntent(mImage != null), 0);

        final Set<String> mailPackages = new HashSet<String>();
        for (ResolveInfo info : pm.queryIntentActivities(
                new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), 0)) {
            mailPackages.add(info.activityInfo.packageName);
        }

        CharSequence[] labels = new CharSequence[targets.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = targets.get(i).loadLabel(pm);
        }

        new AlertDialog.Builder(mContext)
                .setTitle("Share")
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ResolveInfo target = targets.get(which);
                        String packageName = target.activityInfo.packageName;
                        mContext.startActivity(buildTargetIntent(target, mailPackages.contains(packageName)));
                        mListener.onCompleted(packageName);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        mListener.onCanceled();
                    }
                })
                .show();
    }

    private Intent buildIntent(boolean withImage) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(withImage ? "image/*" : "text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, mText);
        if (withImage) {
            intent.putExtra(Intent.EXTRA_STREAM, mImage);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        return intent;
    }

    private Intent buildTargetIntent(ResolveInfo target, boolean isMail) {
        String packageName = target.activityInfo.packageName;
        boolean withImage = mImage != null;
        for (ExtraProvider provider : mExtraProviders) {
            if (provider.mPackageName.equals(packageName) && provider.mImageDisabled) {
                withImage = false;
            }
        }

        Intent intent = buildIntent(withImage);
        intent.setClassName(packageName, target.activityInfo.name);
        if (isMail) {
            intent.putExtra(Intent.EXTRA_SUBJECT, mMailSubject);
            intent.putExtra(Intent.EXTRA_TEXT, mMailBody);
        } else if (TWITTER_PACKAGE.equals(packageName)) {
            intent.putExtra(Intent.EXTRA_TEXT, mTwitterBody);
        }
        return intent;
    }

    /** Per-app settings for one target package. */
    public static class ExtraProvider {
        private final String mPackageName;
        private boolean mImageDisabled = false;

        public ExtraProvider(String packageName) {
            mPackageName = packageName;
        }

        public ExtraProvider disableImage() {
            mImageDisabled = true;
            return this;
        }
    }
}
