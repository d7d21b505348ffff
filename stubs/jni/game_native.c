/*
 * Stand-in for the game's native side (the Cocos2d-x JS scripts and their C++ bindings), built by gcc
 * into libcocos2djs.so, the library Cocos2dxActivity loads. It serves every `native` method of the
 * app: each hands its name and its arguments, as one line "Name(arg1, arg2, ...)", to the Java
 * recorder org.cocos2dx.lib.NativeCallRecorder.record(String). Strings are written as they are,
 * null as "null", ints in decimal, booleans as true/false, int[] as [1, 2].
 * The boolean queries answer as an idle game that has promoted nothing: CanShowAdImmediately true
 * (NativeCallRecorder.canShowAdImmediately, which a test may set false for a game busy at that moment),
 * hasAMainGameBeenCrossPromoted / hasAMoreGameBeenCrossPromoted false.
 *
 * To add a native method: write its Java_<package>_<Class>_<method> function (JNI mangling: '_' in a
 * name becomes "_1") with one record_call line. The type string gives one letter per argument:
 * S = jstring, I = jint, Z = jboolean, A = jintArray.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

typedef struct {
    char *buf;
    size_t len;
    size_t cap;
} Line;

static void put(Line *line, const char *s) {
    size_t n = strlen(s);
    if (line->len + n + 1 > line->cap) {
        size_t cap = line->cap ? line->cap : 128;
        while (line->len + n + 1 > cap) {
            cap *= 2;
        }
        line->buf = realloc(line->buf, cap);
        line->cap = cap;
    }
    memcpy(line->buf + line->len, s, n + 1);
    line->len += n;
}

static void put_int(Line *line, jint value) {
    char num[16];
    snprintf(num, sizeof num, "%d", (int) value);
    put(line, num);
}

static void put_string(JNIEnv *env, Line *line, jstring value) {
    if (value == NULL) {
        put(line, "null");
        return;
    }
    const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
    put(line, chars);
    (*env)->ReleaseStringUTFChars(env, value, chars);
}

static void put_int_array(JNIEnv *env, Line *line, jintArray value) {
    if (value == NULL) {
        put(line, "null");
        return;
    }
    jsize count = (*env)->GetArrayLength(env, value);
    jint *items = (*env)->GetIntArrayElements(env, value, NULL);
    put(line, "[");
    for (jsize i = 0; i < count; i++) {
        if (i > 0) {
            put(line, ", ");
        }
        put_int(line, items[i]);
    }
    put(line, "]");
    (*env)->ReleaseIntArrayElements(env, value, items, JNI_ABORT);
}

/* Formats "name(args)" from the arguments described by types and hands it to NativeCallRecorder. */
static void record_call(JNIEnv *env, const char *name, const char *types, ...) {
    Line line = {NULL, 0, 0};
    va_list ap;
    put(&line, name);
    put(&line, "(");
    va_start(ap, types);
    for (const char *t = types; *t; t++) {
        if (t != types) {
            put(&line, ", ");
        }
        switch (*t) {
            case 'S': put_string(env, &line, va_arg(ap, jstring)); break;
            case 'I': put_int(&line, va_arg(ap, jint)); break;
            case 'Z': put(&line, va_arg(ap, int) ? "true" : "false"); break;
            case 'A': put_int_array(env, &line, va_arg(ap, jintArray)); break;
        }
    }
    va_end(ap);
    put(&line, ")");

    jclass recorder = (*env)->FindClass(env, "org/cocos2dx/lib/NativeCallRecorder");
    if (recorder != NULL) {
        jmethodID record = (*env)->GetStaticMethodID(env, recorder, "record", "(Ljava/lang/String;)V");
        if (record != NULL) {
            jstring text = (*env)->NewStringUTF(env, line.buf);
            (*env)->CallStaticVoidMethod(env, recorder, record, text);
            (*env)->DeleteLocalRef(env, text);
        }
        (*env)->DeleteLocalRef(env, recorder);
    }
    free(line.buf);
}

/* com.brilano.ad.ZenAdManager */
JNIEXPORT jboolean JNICALL Java_com_brilano_ad_ZenAdManager_CanShowAdImmediately(JNIEnv *env, jclass cls) {
    record_call(env, "CanShowAdImmediately", "");
    jclass recorder = (*env)->FindClass(env, "org/cocos2dx/lib/NativeCallRecorder");
    jfieldID answer = (*env)->GetStaticFieldID(env, recorder, "canShowAdImmediately", "Z");
    return (*env)->GetStaticBooleanField(env, recorder, answer);
}
JNIEXPORT void JNICALL Java_com_brilano_ad_ZenAdManager_OnRegisterAdChannel(JNIEnv *env, jclass cls, jstring adchannel, jint adsource, jboolean cross_promote, jboolean enable) {
    record_call(env, "OnRegisterAdChannel", "SIZZ", adchannel, adsource, cross_promote, enable);
}
JNIEXPORT void JNICALL Java_com_brilano_ad_ZenAdManager_buglyLog(JNIEnv *env, jclass cls, jstring m_unitIdOfAdShown) {
    record_call(env, "buglyLog", "S", m_unitIdOfAdShown);
}

/* com.brilano.ad.ZenAdUtils */
JNIEXPORT void JNICALL Java_com_brilano_ad_ZenAdUtils_logAdLoadTime(JNIEnv *env, jclass cls, jstring unitId, jint placement) {
    record_call(env, "logAdLoadTime", "SI", unitId, placement);
}
JNIEXPORT void JNICALL Java_com_brilano_ad_ZenAdUtils_logIntervalBetweenAdLoadedToAdShown(JNIEnv *env, jclass cls, jstring unitId, jint placement) {
    record_call(env, "logIntervalBetweenAdLoadedToAdShown", "SI", unitId, placement);
}
JNIEXPORT void JNICALL Java_com_brilano_ad_ZenAdUtils_logReloadOutOfDateAds(JNIEnv *env, jclass cls, jstring channelName, jstring unitId, jint placement) {
    record_call(env, "logReloadOutOfDateAds", "SSI", channelName, unitId, placement);
}

/* com.brilano.ad.ZenSDKAdChannel */
JNIEXPORT void JNICALL Java_com_brilano_ad_ZenSDKAdChannel_onAdFinished(JNIEnv *env, jclass cls, jstring channelName, jint flag, jint showResult) {
    record_call(env, "onAdFinished", "SII", channelName, flag, showResult);
}

/* com.brilano.crosspromotion.ZenCrossPromotionDownloadImageTask */
JNIEXPORT void JNICALL Java_com_brilano_crosspromotion_ZenCrossPromotionDownloadImageTask_informAllCrossPromotionImagesDownloaded(JNIEnv *env, jclass cls) {
    record_call(env, "informAllCrossPromotionImagesDownloaded", "");
}

/* com.brilano.crosspromotion.ZenCrossPromotionMainGameView */
JNIEXPORT jboolean JNICALL Java_com_brilano_crosspromotion_ZenCrossPromotionMainGameView_hasAMainGameBeenCrossPromoted(JNIEnv *env, jclass cls, jint a_gameId) {
    record_call(env, "hasAMainGameBeenCrossPromoted", "I", a_gameId);
    return JNI_FALSE;
}
JNIEXPORT void JNICALL Java_com_brilano_crosspromotion_ZenCrossPromotionMainGameView_informCrossPromotionMainGameDownloaded(JNIEnv *env, jclass cls, jint the_gameId) {
    record_call(env, "informCrossPromotionMainGameDownloaded", "I", the_gameId);
}
JNIEXPORT void JNICALL Java_com_brilano_crosspromotion_ZenCrossPromotionMainGameView_showCrossPromotionMoreGamesDialog(JNIEnv *env, jclass cls, jboolean shouldShowAppdrivaWall) {
    record_call(env, "showCrossPromotionMoreGamesDialog", "Z", shouldShowAppdrivaWall);
}

/* com.brilano.crosspromotion.ZenCrossPromotionMoreGamesView */
JNIEXPORT jboolean JNICALL Java_com_brilano_crosspromotion_ZenCrossPromotionMoreGamesView_hasAMoreGameBeenCrossPromoted(JNIEnv *env, jclass cls, jint item_id) {
    record_call(env, "hasAMoreGameBeenCrossPromoted", "I", item_id);
    return JNI_FALSE;
}
JNIEXPORT void JNICALL Java_com_brilano_crosspromotion_ZenCrossPromotionMoreGamesView_informCrossPromotionOneOfMoreGamesDownloaded(JNIEnv *env, jclass cls, jint item_id) {
    record_call(env, "informCrossPromotionOneOfMoreGamesDownloaded", "I", item_id);
}

/* com.brilano.paymentsmall.ZenPaymentChannelManager */
JNIEXPORT void JNICALL Java_com_brilano_paymentsmall_ZenPaymentChannelManager_OnConsume(JNIEnv *env, jclass cls, jint code, jstring message) {
    record_call(env, "OnConsume", "IS", code, message);
}
JNIEXPORT void JNICALL Java_com_brilano_paymentsmall_ZenPaymentChannelManager_OnGetSubscriptionList(JNIEnv *env, jclass cls, jstring subscriptionsJson, jstring message) {
    record_call(env, "OnGetSubscriptionList", "SS", subscriptionsJson, message);
}
JNIEXPORT void JNICALL Java_com_brilano_paymentsmall_ZenPaymentChannelManager_OnGetUnverifiedReceiptList(JNIEnv *env, jclass cls, jstring receiptsJson, jstring message) {
    record_call(env, "OnGetUnverifiedReceiptList", "SS", receiptsJson, message);
}
JNIEXPORT void JNICALL Java_com_brilano_paymentsmall_ZenPaymentChannelManager_OnPurchaseFinished(JNIEnv *env, jclass cls, jint code, jstring purchaseJson, jstring message) {
    record_call(env, "OnPurchaseFinished", "ISS", code, purchaseJson, message);
}
JNIEXPORT void JNICALL Java_com_brilano_paymentsmall_ZenPaymentChannelManager_OnReceiveProducts(JNIEnv *env, jclass cls, jint code, jstring productsJson, jstring message) {
    record_call(env, "OnReceiveProducts", "ISS", code, productsJson, message);
}

/* com.brilano.zensdk.ZenImagePicker */
JNIEXPORT void JNICALL Java_com_brilano_zensdk_ZenImagePicker_OnImagePickerResult(JNIEnv *env, jclass cls, jint resultCode, jstring imagePath) {
    record_call(env, "OnImagePickerResult", "IS", resultCode, imagePath);
}

/* com.brilano.zensdk.ZenSDK */
JNIEXPORT void JNICALL Java_com_brilano_zensdk_ZenSDK_OnAccountPickerResult(JNIEnv *env, jclass cls, jint resultCode, jstring accountName) {
    record_call(env, "OnAccountPickerResult", "IS", resultCode, accountName);
}
JNIEXPORT void JNICALL Java_com_brilano_zensdk_ZenSDK_OnIsDomainAvailable(JNIEnv *env, jclass cls, jstring host, jboolean valid) {
    record_call(env, "OnIsDomainAvailable", "SZ", host, valid);
}
JNIEXPORT void JNICALL Java_com_brilano_zensdk_ZenSDK_OnNativeShareResult(JNIEnv *env, jclass cls, jint result, jstring app) {
    record_call(env, "OnNativeShareResult", "IS", result, app);
}
JNIEXPORT void JNICALL Java_com_brilano_zensdk_ZenSDK_OnRewardedVideoBegin(JNIEnv *env, jclass cls) {
    record_call(env, "OnRewardedVideoBegin", "");
}
JNIEXPORT void JNICALL Java_com_brilano_zensdk_ZenSDK_OnRewardedVideoEnd(JNIEnv *env, jclass cls) {
    record_call(env, "OnRewardedVideoEnd", "");
}
JNIEXPORT void JNICALL Java_com_brilano_zensdk_ZenSDK_OnRewardedVideoFinished(JNIEnv *env, jclass cls) {
    record_call(env, "OnRewardedVideoFinished", "");
}

/* com.torreno.ad.ZenInterstitialAdListener */
JNIEXPORT void JNICALL Java_com_torreno_ad_ZenInterstitialAdListener_nativeAdClosed(JNIEnv *env, jclass cls, jstring adChannelName, jstring adId, jint closeTime) {
    record_call(env, "nativeAdClosed", "SSI", adChannelName, adId, closeTime);
}
JNIEXPORT void JNICALL Java_com_torreno_ad_ZenInterstitialAdListener_nativeAdShow(JNIEnv *env, jclass cls, jstring adChannelName, jstring adId, jint loadedTime) {
    record_call(env, "nativeAdShow", "SSI", adChannelName, adId, loadedTime);
}
JNIEXPORT void JNICALL Java_com_torreno_ad_ZenInterstitialAdListener_nativeAdShowSucceed(JNIEnv *env, jclass cls, jstring adChannelName, jstring adId) {
    record_call(env, "nativeAdShowSucceed", "SS", adChannelName, adId);
}
JNIEXPORT void JNICALL Java_com_torreno_ad_ZenInterstitialAdListener_nativeClickAd(JNIEnv *env, jclass cls, jstring adChannelName, jstring adId, jint clickTime) {
    record_call(env, "nativeClickAd", "SSI", adChannelName, adId, clickTime);
}
JNIEXPORT void JNICALL Java_com_torreno_ad_ZenInterstitialAdListener_nativeLoadAdFailed(JNIEnv *env, jclass cls, jstring adChannelName, jstring adId, jstring reason) {
    record_call(env, "nativeLoadAdFailed", "SSS", adChannelName, adId, reason);
}
JNIEXPORT void JNICALL Java_com_torreno_ad_ZenInterstitialAdListener_nativeLoadAdSucceeded(JNIEnv *env, jclass cls, jstring adChannelName, jstring adId, jint loadTime) {
    record_call(env, "nativeLoadAdSucceeded", "SSI", adChannelName, adId, loadTime);
}
JNIEXPORT void JNICALL Java_com_torreno_ad_ZenInterstitialAdListener_nativeShowAdFailed(JNIEnv *env, jclass cls, jstring adChannelName, jint flag) {
    record_call(env, "nativeShowAdFailed", "SI", adChannelName, flag);
}
JNIEXPORT void JNICALL Java_com_torreno_ad_ZenInterstitialAdListener_nativeShowAdSucceeded(JNIEnv *env, jclass cls, jstring adChannelName, jint flag, jstring adId, jintArray unitIdsLoaded) {
    record_call(env, "nativeShowAdSucceeded", "SISA", adChannelName, flag, adId, unitIdsLoaded);
}
JNIEXPORT void JNICALL Java_com_torreno_ad_ZenInterstitialAdListener_nativeTryLoadAd(JNIEnv *env, jclass cls, jstring adChannelName, jstring adId) {
    record_call(env, "nativeTryLoadAd", "SS", adChannelName, adId);
}

/* com.torreno.adNew.ZenRvAdListener */
JNIEXPORT void JNICALL Java_com_torreno_adNew_ZenRvAdListener_OnRewardedVideoBegin(JNIEnv *env, jclass cls, jstring channelName, jstring unitId) {
    record_call(env, "OnRewardedVideoBegin", "SS", channelName, unitId);
}
JNIEXPORT void JNICALL Java_com_torreno_adNew_ZenRvAdListener_OnRewardedVideoBeginNew(JNIEnv *env, jclass cls, jstring channelName, jstring unitId) {
    record_call(env, "OnRewardedVideoBeginNew", "SS", channelName, unitId);
}
JNIEXPORT void JNICALL Java_com_torreno_adNew_ZenRvAdListener_OnRewardedVideoClicked(JNIEnv *env, jclass cls, jstring channelName, jstring unitId) {
    record_call(env, "OnRewardedVideoClicked", "SS", channelName, unitId);
}
JNIEXPORT void JNICALL Java_com_torreno_adNew_ZenRvAdListener_OnRewardedVideoClickedNew(JNIEnv *env, jclass cls, jstring channelName, jstring unitId, jstring clickTime) {
    record_call(env, "OnRewardedVideoClickedNew", "SSS", channelName, unitId, clickTime);
}
JNIEXPORT void JNICALL Java_com_torreno_adNew_ZenRvAdListener_OnRewardedVideoEnd(JNIEnv *env, jclass cls) {
    record_call(env, "OnRewardedVideoEnd", "");
}
JNIEXPORT void JNICALL Java_com_torreno_adNew_ZenRvAdListener_OnRewardedVideoEndNew(JNIEnv *env, jclass cls, jstring channelName, jstring unitId, jstring closeTime) {
    record_call(env, "OnRewardedVideoEndNew", "SSS", channelName, unitId, closeTime);
}
JNIEXPORT void JNICALL Java_com_torreno_adNew_ZenRvAdListener_OnRewardedVideoFinished(JNIEnv *env, jclass cls, jstring channelName, jstring unitId) {
    record_call(env, "OnRewardedVideoFinished", "SS", channelName, unitId);
}
JNIEXPORT void JNICALL Java_com_torreno_adNew_ZenRvAdListener_OnRewardedVideoFinishedWithoutFulView(JNIEnv *env, jclass cls) {
    record_call(env, "OnRewardedVideoFinishedWithoutFulView", "");
}
JNIEXPORT void JNICALL Java_com_torreno_adNew_ZenRvAdListener_OnRewardedVideoLoadFailed(JNIEnv *env, jclass cls, jstring channelName, jstring unitId) {
    record_call(env, "OnRewardedVideoLoadFailed", "SS", channelName, unitId);
}
JNIEXPORT void JNICALL Java_com_torreno_adNew_ZenRvAdListener_OnRewardedVideoLoadFailedNew(JNIEnv *env, jclass cls, jstring channelName, jstring unitId) {
    record_call(env, "OnRewardedVideoLoadFailedNew", "SS", channelName, unitId);
}
JNIEXPORT void JNICALL Java_com_torreno_adNew_ZenRvAdListener_OnRewardedVideoLoadSucceeded(JNIEnv *env, jclass cls, jstring channelName, jstring unitId, jint priority) {
    record_call(env, "OnRewardedVideoLoadSucceeded", "SSI", channelName, unitId, priority);
}
JNIEXPORT void JNICALL Java_com_torreno_adNew_ZenRvAdListener_OnRewardedVideoLoadSucceededNew(JNIEnv *env, jclass cls, jstring channelName, jstring unitId, jstring priority) {
    record_call(env, "OnRewardedVideoLoadSucceededNew", "SSS", channelName, unitId, priority);
}
JNIEXPORT void JNICALL Java_com_torreno_adNew_ZenRvAdListener_OnRewardedVideoTryLoad(JNIEnv *env, jclass cls, jstring channelName, jstring unitId) {
    record_call(env, "OnRewardedVideoTryLoad", "SS", channelName, unitId);
}
JNIEXPORT void JNICALL Java_com_torreno_adNew_ZenRvAdListener_onRewardedVideoAdShowNew(JNIEnv *env, jclass cls, jstring channelName, jstring unitId, jstring loadTime) {
    record_call(env, "onRewardedVideoAdShowNew", "SSS", channelName, unitId, loadTime);
}
JNIEXPORT void JNICALL Java_com_torreno_adNew_ZenRvAdListener_onRewardedVideoFinishedNew(JNIEnv *env, jclass cls, jstring channelName, jstring unitId) {
    record_call(env, "onRewardedVideoFinishedNew", "SS", channelName, unitId);
}
