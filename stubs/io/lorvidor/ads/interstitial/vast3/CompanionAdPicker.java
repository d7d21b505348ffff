// Stand-in for the MAX ad SDK's companion ad picker (utility). The present code only constructs it:
// VASTProcessor picks no companion ad, since VASTVideoConfig carries none.
package io.lorvidor.ads.interstitial.vast3;

import android.content.Context;
import android.support.annotation.NonNull;

public class CompanionAdPicker {
    public CompanionAdPicker(@NonNull final Context context) {
    }
}
