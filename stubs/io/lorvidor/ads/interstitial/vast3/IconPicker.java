// Stand-in for the MAX ad SDK's icon picker (utility). The present code only constructs it:
// VASTProcessor picks no icon, since VASTVideoConfig carries none.
package io.lorvidor.ads.interstitial.vast3;

import android.content.Context;
import android.support.annotation.NonNull;

public class IconPicker {
    public IconPicker(@NonNull final Context context) {
    }
}
