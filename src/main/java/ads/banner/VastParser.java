package ads.banner;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amber.lib.net.NetManager;
import com.amber.lib.net.Request;
import com.amber.lib.net.Response;
import com.sdk.api.InternalAdError;

import ad.device.AdInfo;
import ads.sdk.common.TaskExecutor;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Parses a VAST tag (the XML, or a url that serves it) into a VastModel, following wrappers.
 * Runs in the background; the listener is called there.
 */
public class VastParser {

    public static final int MAX_WRAPPER_DEPTH = 5;

    // VAST error codes sent to the ad's error trackers
    public static final int ERROR_XML_PARSE = 100;
    public static final int ERROR_WRAPPER = 300;
    public static final int ERROR_WRAPPER_LIMIT = 302;
    public static final int ERROR_NO_ADS = 303;
    public static final int ERROR_NO_MEDIA = 403;

    /**
     * The parsed model, or the error with the VAST error code to report (the model holds what was
     * read so far, for its error trackers; it may be null).
     */
    public interface ParseListener {
        void onFailed(@Nullable VastModel model, InternalAdError error, int vastErrorCode);

        void onParsed(VastModel model);
    }

    @Nullable
    private AdInfo adInfo;

    public void setAdInfo(@Nullable AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public void parse(@Nullable final String vastTag, @NonNull final ParseListener listener) {
        TaskExecutor.execute(() -> {
            VastModel model = new VastModel();
            model.setAdInfo(adInfo);
            try {
                int error = parseTag(vastTag, model, 0);
                if (error != 0) {
                    listener.onFailed(model, InternalAdError.UNKNOWN_ERROR.withMessage("vast error " + error), error);
                } else if (!model.hasValidMediaType()) {
                    listener.onFailed(model, InternalAdError.MEDIA_TYPE_ERROR, ERROR_NO_MEDIA);
                } else {
                    listener.onParsed(model);
                }
            } catch (Exception e) {
                listener.onFailed(model, InternalAdError.EXCEPTION_ERROR.withMessage(String.valueOf(e.getMessage())), ERROR_XML_PARSE);
            }
        });
    }

    /**
     * Reads one VAST document (fetching it first when the tag is a url) into the model; returns 0
     * or a VAST error code.
     */
    private int parseTag(@Nullable String tag, VastModel model, int depth) throws Exception {
        if (TextUtils.isEmpty(tag)) {
            return ERROR_NO_ADS;
        }
        String xml = tag.trim();
        if (xml.startsWith("http://") || xml.startsWith("https://")) {
            xml = fetch(xml);
            if (TextUtils.isEmpty(xml)) {
                return ERROR_WRAPPER;
            }
        }
        Document document;
        try {
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            document = builder.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return ERROR_XML_PARSE;
        }
        Element ad = first(document.getDocumentElement(), "Ad");
        if (ad == null) {
            return ERROR_NO_ADS;
        }
        Element inline = first(ad, "InLine");
        Element wrapper = first(ad, "Wrapper");
        Element body = inline != null ? inline : wrapper;
        if (body == null) {
            return ERROR_NO_ADS;
        }
        readCommon(body, model);
        if (inline != null) {
            model.title = text(first(inline, "AdTitle"));
            model.description = text(first(inline, "Description"));
            return 0;
        }
        if (depth >= MAX_WRAPPER_DEPTH) {
            return ERROR_WRAPPER_LIMIT;
        }
        return parseTag(text(first(wrapper, "VASTAdTagURI")), model, depth + 1);
    }

    private void readCommon(Element body, VastModel model) {
        for (Element impression : all(body, "Impression")) {
            model.addTrackingUrl(VastTracker.VastEvent.IMPRESSION, text(impression));
        }
        for (Element error : all(body, "Error")) {
            model.addTrackingUrl(VastTracker.VastEvent.ERROR, text(error));
        }
        Element linear = first(body, "Linear");
        if (linear != null) {
            String duration = text(first(linear, "Duration"));
            long ms = VastUtils.getProgressOffset(0, duration);
            if (ms > 0) {
                model.duration = (int) (ms / 1000);
            }
            for (Element tracking : all(first(linear, "TrackingEvents"), "Tracking")) {
                String event = tracking.getAttribute("event");
                if ("progress".equals(event)) {
                    model.addProgressEvent(tracking.getAttribute("offset"), text(tracking));
                } else {
                    model.addTrackingUrl(VastTracker.VastEvent.fromTrackingName(event), text(tracking));
                }
            }
            Element clicks = first(linear, "VideoClicks");
            if (clicks != null) {
                String clickThrough = text(first(clicks, "ClickThrough"));
                if (!TextUtils.isEmpty(clickThrough)) {
                    model.clickThroughUrl = clickThrough;
                }
                for (Element clickTracking : all(clicks, "ClickTracking")) {
                    model.addTrackingUrl(VastTracker.VastEvent.CLICK_TRACKING, text(clickTracking));
                }
            }
            for (Element file : all(first(linear, "MediaFiles"), "MediaFile")) {
                VastModel.VastMediaFile mediaFile = new VastModel.VastMediaFile();
                mediaFile.type = file.getAttribute("type");
                mediaFile.width = parseInt(file.getAttribute("width"));
                mediaFile.height = parseInt(file.getAttribute("height"));
                String url = text(file);
                if (!TextUtils.isEmpty(url)) {
                    mediaFile.urls.add(url);
                    model.mediaFiles.add(mediaFile);
                }
            }
            Element icon = first(first(linear, "Icons"), "Icon");
            if (icon != null && TextUtils.isEmpty(model.iconUrl)) {
                model.iconUrl = text(first(icon, "StaticResource"));
            }
        }
        Element companion = first(first(body, "CompanionAds"), "Companion");
        if (companion != null) {
            if (TextUtils.isEmpty(model.resourceUrl)) {
                model.resourceUrl = text(first(companion, "StaticResource"));
            }
            for (Element tracking : all(first(companion, "TrackingEvents"), "Tracking")) {
                if ("creativeView".equals(tracking.getAttribute("event"))) {
                    model.addTrackingUrl(VastTracker.VastEvent.COMPANION_CREATE_VIEW, text(tracking));
                }
            }
            for (Element clickTracking : all(companion, "CompanionClickTracking")) {
                model.addTrackingUrl(VastTracker.VastEvent.COMPANION_CLICK_TRACKING, text(clickTracking));
            }
        }
        Element extensions = first(body, "Extensions");
        if (extensions != null) {
            String value;
            if (!TextUtils.isEmpty(value = text(first(extensions, "CallToAction")))) {
                model.callToActionText = value;
            }
            if (!TextUtils.isEmpty(value = text(first(extensions, "LearnMoreText")))) {
                model.learnMoreText = value;
            }
            if (!TextUtils.isEmpty(value = text(first(extensions, "Rating")))) {
                model.rating = value;
            }
            if (!TextUtils.isEmpty(value = text(first(extensions, "DownloadNum")))) {
                model.downloadNumText = value;
            }
            if (!TextUtils.isEmpty(value = text(first(extensions, "AdType")))) {
                model.adType = parseInt(value);
            }
        }
    }

    @Nullable
    private static String fetch(String url) {
        Response response = NetManager.execute(new Request().A(url));
        return response.code == HttpURLConnection.HTTP_OK ? response.b().e() : null;
    }

    /**
     * The first descendant element with the name, or null.
     */
    @Nullable
    private static Element first(@Nullable Element parent, String name) {
        if (parent == null) {
            return null;
        }
        NodeList list = parent.getElementsByTagName(name);
        return list.getLength() == 0 ? null : (Element) list.item(0);
    }

    private static java.util.List<Element> all(@Nullable Element parent, String name) {
        java.util.List<Element> result = new java.util.ArrayList<>();
        if (parent == null) {
            return result;
        }
        NodeList list = parent.getElementsByTagName(name);
        for (int i = 0; i < list.getLength(); i++) {
            Node node = list.item(i);
            if (node instanceof Element) {
                result.add((Element) node);
            }
        }
        return result;
    }

    @Nullable
    private static String text(@Nullable Element element) {
        if (element == null) {
            return null;
        }
        String text = element.getTextContent();
        return text == null ? null : text.trim();
    }

    private static int parseInt(@Nullable String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
