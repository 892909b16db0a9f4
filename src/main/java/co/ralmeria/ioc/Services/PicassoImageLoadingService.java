/*
 * Adapts the banner slider's image-loading hook to Picasso, so each slide image is fetched and set
 * through the shared instance from Picasso.get().
 */
package co.ralmeria.ioc.Services;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import ss.com.bannerslider.ImageLoadingService;

public class PicassoImageLoadingService implements ImageLoadingService {

    public Context context;

    public PicassoImageLoadingService(Context context)
    {
        this.context=context;
    }
    @Override
    public void loadImage(String url, ImageView imageView) {
        Picasso.get().load(url).into(imageView);
    }

    @Override
    public void loadImage(int resource, ImageView imageView) {
        Picasso.get().load(resource).into(imageView);
    }

    @Override
    public void loadImage(String url, int placeHolder, int errorDrawable, ImageView imageView) {
        // placeHolder shows while the URL loads, and errorDrawable replaces it if loading fails;
        // both are resource ids.
        Picasso.get().load(url).placeholder(placeHolder).error(errorDrawable).into(imageView);
    }

}
