// Stand-in for the MAX ad SDK's VAST processor (utility): working. Reads the VAST XML with
// XmlPullParser: the MediaFile that MediaFilePicker picks and the Error tracker urls. Wrappers are
// not followed and no companion ad or icon is read.
package io.lorvidor.ads.interstitial.vast3;

import android.support.annotation.NonNull;
import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.lorvidor.ads.interstitial.vast3.model.VASTVideoConfig;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class VASTProcessor {
    @NonNull private final MediaFilePicker mMediaFilePicker;

    /**
     * The decorator, companion ad picker and icon picker are taken for the caller's signature; this
     * stand-in makes no request while parsing and picks no companion ad or icon.
     */
    public VASTProcessor(@NonNull final VASTApiClientDecorator vastApiClientDecorator,
                         @NonNull final MediaFilePicker mediaFilePicker,
                         @NonNull final CompanionAdPicker companionAdPicker,
                         @NonNull final IconPicker iconPicker) {
        mMediaFilePicker = mediaFilePicker;
    }

    /**
     * Parses on the computation scheduler. Emits one config, or fails when the XML does not parse or
     * no MediaFile is picked.
     */
    @NonNull
    public Observable<VASTVideoConfig> processXmlString(@NonNull final String vastXml) {
        return Observable.fromCallable(new Callable<VASTVideoConfig>() {
            @Override
            public VASTVideoConfig call() throws Exception {
                return parse(vastXml);
            }
        }).subscribeOn(Schedulers.computation());
    }

    @NonNull
    private VASTVideoConfig parse(@NonNull final String vastXml) throws XmlPullParserException, IOException {
        final List<MediaFilePicker.MediaFile> mediaFiles = new ArrayList<>();
        final List<String> errorTrackers = new ArrayList<>();

        final XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(vastXml));
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG) {
                if ("MediaFile".equals(parser.getName())) {
                    final String type = parser.getAttributeValue(null, "type");
                    final int width = parseSize(parser.getAttributeValue(null, "width"));
                    final int height = parseSize(parser.getAttributeValue(null, "height"));
                    mediaFiles.add(new MediaFilePicker.MediaFile(parser.nextText().trim(), type, width, height));
                } else if ("Error".equals(parser.getName())) {
                    final String url = parser.nextText().trim();
                    if (!url.isEmpty()) {
                        errorTrackers.add(url);
                    }
                }
            }
            event = parser.next();
        }

        final MediaFilePicker.MediaFile mediaFile = mMediaFilePicker.pickMediaFile(mediaFiles);
        if (mediaFile == null) {
            throw new IOException("No playable MediaFile in the VAST XML");
        }
        return new VASTVideoConfig(mediaFile.url, errorTrackers);
    }

    /**
     * A missing size counts as 0.
     */
    private static int parseSize(final String value) {
        return value == null ? 0 : Integer.parseInt(value.trim());
    }
}
