/*
 * Binds news rows from an in-memory list that update replaces or extends and insertAd adds to. The
 * row at playVideoIndex (-1 for none) hides its image so the shared player shows in its video
 * frame. playVideo looks up the video's URL on a background thread, calls stopPlay to detach the
 * player from any earlier row, then attaches it to the tapped row. Both paths reach the player
 * through MainTabActivity.
 */
package com.ds.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.dfsx.lzcms.liveroom.view.adwareVIew.VideoAdwarePlayView;
import com.ds.app.R;
import com.ds.app.act.MainTabActivity;
import com.ds.app.business.ContentCmsApi;
import com.ds.app.business.IGetPriseManager;
import com.ds.app.model.ContentCmsEntry;
import com.ds.app.model.PraistmpType;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Locale;

/**
 * News rows: title (read ones greyed), image, live status, video duration. Tapping a video row's
 * image plays it in place with the host's player (only when the host is MainTabActivity).
 */
public class ListViewAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<ContentCmsEntry> list = new ArrayList<>();
    /**
     * -1 means no row is playing. getView hides the image of the row at this index.
     */
    private int playVideoIndex = -1;

    public ListViewAdapter(Context context) {
        this.context = context;
    }

    /**
     * With isAppend false and 10 entries, the list holds exactly those 10. With true, they follow
     * the existing rows. Either way the view refreshes once.
     */
    public void update(ArrayList<ContentCmsEntry> data, boolean isAppend) {
        if (!isAppend) {
            list.clear();
        }
        list.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Does not notify. The row shows on the next notifyDataSetChanged, for example from update.
     * pos must lie in 0..size or the list throws.
     */
    public void insertAd(int pos, ContentCmsEntry entry) {
        list.add(pos, entry);
    }

    public ArrayList<ContentCmsEntry> getData() {
        return list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are recycled, so every field and listener below is set on each call; otherwise a
        // reused view would keep the previous row's state.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.news_list_item, parent, false);
        }
        ContentCmsEntry entry = list.get(position);
        TextView title = convertView.findViewById(R.id.news_list_item_title);
        ImageView image = convertView.findViewById(R.id.news_list_item_image);
        TextView live = convertView.findViewById(R.id.news_list_item_live);
        TextView duration = convertView.findViewById(R.id.news_list_item_duration);
        FrameLayout videoFrame = convertView.findViewById(R.id.news_list_item_video);

        title.setText(entry.getTitle());
        // Read state comes from the PRISE_NEWS token; rows already read use the faded title color.
        boolean read = IGetPriseManager.getInstance().getProseToken(PraistmpType.PRISE_NEWS).isRead(entry.getId());
        title.setTextColor(ContextCompat.getColor(context,
                read ? R.color.news_item_title_forget_color : R.color.news_item_title_color));

        String imageUrl = entry.getPoster_url();
        // The poster wins. Only when it is empty is the first thumbnail used.
        if (TextUtils.isEmpty(imageUrl) && entry.getThumbnail_urls() != null && !entry.getThumbnail_urls().isEmpty()) {
            imageUrl = entry.getThumbnail_urls().get(0);
        }
        Glide.with(context).load(imageUrl)
                .placeholder(R.drawable.glide_default_image)
                .error(R.drawable.glide_default_image)
                .centerCrop()
                .into(image);
        // Keeps the image hidden for the playing row when it scrolls back into view.
        image.setVisibility(position == playVideoIndex ? View.INVISIBLE : View.VISIBLE);

        // Shown only for modeType 3 rows that carry live info.
        live.setVisibility(entry.getModeType() == 3 && entry.getLiveInfo() != null ? View.VISIBLE : View.GONE);
        live.setText(entry.getLiveInfo());

        boolean video = TextUtils.equals(entry.getType(), "video");
        long seconds = entry.getVideoDuration();
        duration.setVisibility(video && seconds > 0 ? View.VISIBLE : View.GONE);
        // Minutes are not wrapped into hours: 125 s gives "02:05", 3725 s gives "62:05". The text
        // is set even when the view is gone.
        duration.setText(String.format(Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60));

        // Non-video rows clear the listener, so a view recycled from a video row does not start
        // playback.
        if (video) {
            image.setOnClickListener(v -> playVideo(position, entry.getId(), videoFrame, image));
        } else {
            image.setOnClickListener(null);
            image.setClickable(false);
        }
        return convertView;
    }

    /**
     * Does nothing unless the host is MainTabActivity. The callable chains three lookups: the
     * content by id, the id of its first video group, then that group's URL. Any failure there,
     * including no video groups, ends in printStackTrace and leaves the rows unchanged.
     */
    private void playVideo(int position, long contentId, FrameLayout videoFrame, ImageView image) {
        if (!(context instanceof MainTabActivity)) {
            return;
        }
        VideoAdwarePlayView player = ((MainTabActivity) context).getVideoPlayer();
        ContentCmsApi api = new ContentCmsApi(context);
        Observable.fromCallable(() -> api.getWebVideoBeanById(
                api.getEnteyFromJson(contentId).getVideoGroups().get(0).getId()).getUrl())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(url -> {
                    // A view can have only one parent, so the player must leave its old row before
                    // addView. stopPlay also shows that row's image again.
                    stopPlay();
                    videoFrame.addView(player, new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    // The tag remembers the hidden image so stopPlay can reveal it later without
                    // knowing the row.
                    player.setTag(image);
                    image.setVisibility(View.INVISIBLE);
                    // Set directly without notifyDataSetChanged; the image was already hidden by
                    // hand on the line above.
                    playVideoIndex = position;
                    player.start(url);
                }, Throwable::printStackTrace);
    }

    /**
     * Stops the host's player, takes it out of its row and shows that row's image again.
     */
    public void stopPlay() {
        // Reset first, so even a host other than MainTabActivity ends with no playing row.
        playVideoIndex = -1;
        if (!(context instanceof MainTabActivity)) {
            return;
        }
        VideoAdwarePlayView player = ((MainTabActivity) context).getVideoPlayer();
        player.stop();
        // The player may never have been attached, so a missing parent is skipped.
        if (player.getParent() != null) {
            ((ViewGroup) player.getParent()).removeView(player);
        }
        if (player.getTag() != null) {
            ((View) player.getTag()).setVisibility(View.VISIBLE);
        }
    }

    public int getPlayVideoIndex() {
        return playVideoIndex;
    }

    public void setPlayVideoIndex(int playVideoIndex) {
        this.playVideoIndex = playVideoIndex;
    }
}
