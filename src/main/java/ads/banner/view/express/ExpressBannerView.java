package ads.banner.view.express;

import ads.banner.view.DefaultBannerView;

/**
 * The express banner (an HTML creative marked express by the server): rendered and handled like
 * the default banner.
 */
public class ExpressBannerView extends DefaultBannerView {
}
