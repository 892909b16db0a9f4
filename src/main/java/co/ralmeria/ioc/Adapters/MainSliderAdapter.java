/*
 * Feeds the banner slider one image slide per AdModel, in list order.
 */
package co.ralmeria.ioc.Adapters;

import android.content.Context;

import co.ralmeria.ioc.Models.AdModel;

import java.util.ArrayList;
import java.util.List;

import ss.com.bannerslider.adapters.SliderAdapter;
import ss.com.bannerslider.viewholder.ImageSlideViewHolder;

public class MainSliderAdapter extends SliderAdapter {

    private List<AdModel> adModels = new ArrayList<>();

    public MainSliderAdapter(Context context) {
    }

    public void setLst(List<AdModel> adModels) {
        this.adModels = adModels;
    }

    @Override
    public int getItemCount() {
        return adModels.size();
    }

    @Override
    public void onBindImageSlide(int position, ImageSlideViewHolder viewHolder) {
        AdModel adModel = adModels.get(position);
        // An ad without an image binds a null URL instead of throwing.
        viewHolder.bindImageSlide(adModel.image == null ? null : adModel.image.url);
    }
}
