// Stand-in for bannerslider's ImageSlideViewHolder (not served here): loads a slide's image through Slider's ImageLoadingService
package ss.com.bannerslider.viewholder;

import android.widget.ImageView;

import ss.com.bannerslider.Slider;

public class ImageSlideViewHolder {
    public final ImageView imageView;

    public ImageSlideViewHolder(ImageView imageView) {
        this.imageView = imageView;
    }

    public void bindImageSlide(String url) {
        if (url != null) {
            Slider.getImageLoadingService().loadImage(url, imageView);
        }
    }
}
