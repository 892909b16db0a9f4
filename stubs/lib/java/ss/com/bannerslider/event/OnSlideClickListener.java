// Stand-in for bannerslider's OnSlideClickListener (not served here): told the position of a tapped slide
package ss.com.bannerslider.event;

public interface OnSlideClickListener {
    void onSlideClick(int position);
}
