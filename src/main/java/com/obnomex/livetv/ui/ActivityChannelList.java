/*
 * Shows one category's channels. onCreate reads the category id and then fires the Retry button's
 * click, so the first load takes the same path as a retry. onClick checks the network and either
 * calls getChannelList or shows the no-connection panel. getChannelList sends a
 * "getChannelByCategory" request under a modal progress dialog and, on the main thread, shows
 * either the list through ChannelAdapter or the error panel with a message. pDialog is shared
 * between the request callbacks and onDestroy, which dismisses it if it is still showing.
 */
package com.obnomex.livetv.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.obnomex.livetv.R;
import com.obnomex.livetv.custom.recycler.VegaLayoutManager;
import com.obnomex.livetv.data.ChannelData;
import com.obnomex.livetv.rest.ApiClient;
import com.obnomex.livetv.rest.ApiInterface;
import com.obnomex.livetv.util.AppUtils;
import com.obnomex.livetv.util.LogUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Lists the channels of the category given by the "categoryId" and "categoryName" extras, in the
 * same layout as the Home screen, and opens the player for a tapped channel.
 */
public class ActivityChannelList extends AppCompatActivity implements View.OnClickListener {
    @BindView(R.id.lstData)
    RecyclerView lstData;
    @BindView(R.id.linError)
    LinearLayout linError;
    @BindView(R.id.imgError)
    AppCompatImageView imgError;
    @BindView(R.id.txtError)
    AppCompatTextView txtError;
    @BindView(R.id.btnRetry)
    AppCompatButton btnRetry;
    @BindView(R.id.adView)
    AdView adView;
    /**
     * Set once from the "categoryId" extra and sent as category_id with every request, retries
     * included.
     */
    String categoryId;
    /**
     * The dialog of the latest request; each getChannelList call replaces it with a new one.
     */
    ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_home);
        ButterKnife.bind(this);

        categoryId = getIntent().getStringExtra("categoryId");
        setTitle(getIntent().getStringExtra("categoryName"));

        lstData.setLayoutManager(new VegaLayoutManager());
        lstData.setItemAnimator(new DefaultItemAnimator());

        btnRetry.setOnClickListener(this);
        // Runs onClick at once, so the first load checks the network exactly as a tap on Retry
        // would.
        btnRetry.performClick();

        // Ad results only toggle the banner's visibility, hidden on failure and shown once loaded;
        // the channel list does not depend on them.
        adView.loadAd(new AdRequest.Builder().build());
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                adView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps a showing dialog from outliving the activity's window.
        if (pDialog != null && pDialog.isShowing())
            pDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Without a connection no request is made; the list is hidden and the error panel with
        // Retry stays up.
        if (AppUtils.isNetworkAvailable(this)) {
            // Hides any earlier error panel before the new request starts.
            lstData.setVisibility(View.VISIBLE);
            linError.setVisibility(View.GONE);
            getChannelList();
        } else {
            showError(getString(R.string.no_connection), R.drawable.ic_no_internet);
        }
    }

    /**
     * Swaps the list for the error panel; image is a drawable resource id.
     */
    private void showError(String message, int image) {
        lstData.setVisibility(View.GONE);
        linError.setVisibility(View.VISIBLE);
        txtError.setText(message);
        imgError.setImageResource(image);
    }

    public void getChannelList() {
        // A non-cancelable dialog blocks taps, Retry included, until onResponse or onFailure
        // dismisses it.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage(getString(R.string.please_wait));
        pDialog.setCancelable(false);
        pDialog.show();

        Map<String, String> parameters = new HashMap<>();
        parameters.put("service", "getChannelByCategory");
        parameters.put("category_id", categoryId);

        // A new client per request, so a change to AppUtils.APP_IP takes effect on the next load.
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // ApiClient's executor posts these callbacks to the main thread, so they can touch views
        // directly.
        apiInterface.getChannel(parameters).enqueue(new Callback<ChannelData>() {
            @Override
            public void onResponse(Call<ChannelData> call, Response<ChannelData> response) {
                pDialog.dismiss();
                LogUtils.error(ActivityChannelList.class, "URL " + response.raw().request().url());
                // Retrofit leaves the body null for a non-2xx status; routing it to onFailure
                // gives such a status the same no-response error as a dropped connection.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }

                List<ChannelData.Channel> channelList = response.body().getChannel();
                // A success of "0" wins over any list sent with it: an answer of
                // {"success":"0","msg":"No channels"} shows "No channels" on the error panel.
                if (response.body().getSuccess().equals("0")) {
                    showError(response.body().getMsg(), R.drawable.ic_no_data);
                } else if (channelList != null && channelList.size() > 0) {
                    lstData.setVisibility(View.VISIBLE);
                    linError.setVisibility(View.GONE);
                    // A new adapter for each answer, so the rows always match the latest response.
                    lstData.setAdapter(new ChannelAdapter(channelList));
                } else {
                    showError(getString(R.string.no_data), R.drawable.ic_no_data);
                }
            }

            @Override
            public void onFailure(Call<ChannelData> call, Throwable t) {
                // Also reached from onResponse for a null body, so the dialog is dismissed on
                // every path the request ends by.
                pDialog.dismiss();
                LogUtils.error(ActivityChannelList.class, "Error " + t.getMessage());
                showError(getString(R.string.no_response), R.drawable.ic_no_data);
            }
        });
    }

    /**
     * Shows one answer's channels in their order; the list is kept as given and never changed
     * here, so the item count stays fixed.
     */
    public class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.MyViewHolder> {
        private final List<ChannelData.Channel> channelList;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.imgFeatured)
            AppCompatImageView imgFeatured;
            @BindView(R.id.imgChannel)
            CircleImageView imgChannel;
            @BindView(R.id.txtChannelName)
            AppCompatTextView txtChannelName;
            @BindView(R.id.cardMain)
            CardView cardMain;

            public MyViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }
        }

        public ChannelAdapter(List<ChannelData.Channel> channelList) {
            this.channelList = channelList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against parent without attaching, so the layout params come from the
            // RecyclerView, which then adds the row itself.
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_channel, parent, false));
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            final ChannelData.Channel data = channelList.get(position);

            holder.txtChannelName.setText(data.getName());

            String picturePath = data.getChannel_image();
            if (!AppUtils.IS_LIVE) {
                picturePath = picturePath.replace(AppUtils.APP_REPLACE, AppUtils.APP_IP);
            }
            // The launcher icon shows until the bitmap arrives; thumbnail(0.01f) first loads a
            // copy at one percent of the full size, and setResource puts each bitmap straight onto
            // the round image view.
            Glide.with(ActivityChannelList.this).load(picturePath).asBitmap().placeholder(R.mipmap.ic_launcher).thumbnail(0.01f).into(new BitmapImageViewTarget(holder.imgChannel) {
                @Override
                protected void setResource(Bitmap resource) {
                    holder.imgChannel.setImageBitmap(resource);
                }
            });

            // Only the string "1" shows the featured mark; "0" or any other value hides it.
            holder.imgFeatured.setVisibility(data.getIs_featured().equals("1") ? View.VISIBLE : View.GONE);

            holder.cardMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only an exact "YOUTUBE" (case matters) opens the web-view player; every
                    // other url_type, "URL" included, goes to the VideoView player, and both
                    // receive the channel URL under the "url" extra.
                    Class<?> player = data.getUrl_type().equals("YOUTUBE") ? ActivityYouTubePlayer.class : ActivityVideoPlay.class;
                    Intent intent = new Intent(ActivityChannelList.this, player);
                    intent.putExtra("url", data.getChannel_url());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return channelList.size();
        }
    }
}
