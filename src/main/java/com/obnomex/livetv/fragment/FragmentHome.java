/*
 * Shows a searchable list of TV channels fetched from a server, with an error panel, a retry
 * button and a banner ad. Creating the view binds the layout fields and then clicks the retry
 * button in code. That click checks the network and calls getChannelList, whose Retrofit callback
 * either fills channelList and builds a ChannelAdapter or shows the error panel. Each search
 * keystroke filters channelList by a case-insensitive name match and passes the result to the
 * adapter through setFilter, which leaves the fetched list itself unchanged. Tapping a row opens
 * one of two player screens, chosen by the channel's URL type.
 */
package com.obnomex.livetv.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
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
import com.obnomex.livetv.ui.ActivityVideoPlay;
import com.obnomex.livetv.ui.ActivityYouTubePlayer;
import com.obnomex.livetv.ui.MainActivity;
import com.obnomex.livetv.util.AppUtils;
import com.obnomex.livetv.util.LogUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class FragmentHome extends Fragment implements View.OnClickListener {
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
     * Created in onCreateOptionsMenu, so it stays null until the options menu is built.
     */
    SearchView mSearch;
    /**
     * Full list from the last response, null before the first one; filtering always reads this
     * list and never the adapter's copy.
     */
    List<ChannelData.Channel> channelList;
    /**
     * Progress dialog of the latest request; both callbacks and onDestroyView dismiss it.
     */
    ProgressDialog pDialog;
    /**
     * Assigned only when a response gives a non-empty list, so any non-empty channelList comes
     * with an adapter.
     */
    ChannelAdapter mAdapter;
    /**
     * performClick starts the request before this is assigned, but the callback runs later on the
     * main thread, so onResponse finds it set.
     */
    VegaLayoutManager layoutManager;

    /**
     * Latest search text, updated on each change in the search field.
     */
    String searchTerm = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment's onCreateOptionsMenu is not called, and the search item never
        // appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        // The action bar's themed context makes the SearchView match the toolbar, and the cast
        // requires the host activity to be a MainActivity.
        mSearch = new SearchView(((MainActivity) getActivity()).getSupportActionBar().getThemedContext());
        // Shown in the bar when there is room, and collapsed to its icon until tapped.
        MenuItemCompat.setShowAsAction(searchItem, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM | MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        MenuItemCompat.setActionView(searchItem, mSearch);
        mSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submit is left to the SearchView's default handling because filtering already
                // happens on each change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                searchTerm = newText;

                // Typing before a list has loaded filters nothing and changes no views.
                if (channelList != null && channelList.size() > 0) {
                    // For example, "ne" keeps "News 24" but drops "Sports", and an empty query
                    // keeps every channel.
                    List<ChannelData.Channel> filterList = filter(channelList, newText);
                    if (filterList != null && filterList.size() > 0) {
                        mAdapter.setFilter(filterList);
                        // Jumps back to the top so the results start at the first match.
                        lstData.scrollToPosition(0);
                        lstData.setVisibility(View.VISIBLE);
                        linError.setVisibility(View.GONE);
                    } else {
                        // The load itself worked, so the panel shows a message without the retry
                        // button.
                        linError.setVisibility(View.VISIBLE);
                        btnRetry.setVisibility(View.GONE);
                        lstData.setVisibility(View.GONE);
                        txtError.setText("No data available");
                    }
                }
                return false;
            }
        });
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, null);
        AppUtils.fragment = new FragmentHome();
        ButterKnife.bind(this, view);
        getActivity().setTitle(getString(R.string.nav_home));

        // Asks the activity to rebuild its menu, which runs onCreateOptionsMenu and adds this
        // fragment's search item.
        getActivity().invalidateOptionsMenu();

        btnRetry.setOnClickListener(this);
        // Runs onClick as if the button were tapped, so the first load goes through the same
        // network check as a retry.
        btnRetry.performClick();

        layoutManager = new VegaLayoutManager();

        loadBanner();
        return view;
    }

    @Override
    public void onDestroyView() {
        // The dialog belongs to this screen's window, so it goes with the view.
        if (pDialog != null && pDialog.isShowing())
            pDialog.dismiss();
        super.onDestroyView();
    }

    /**
     * An inner class, so rows can call the fragment's getActivity and startActivity.
     */
    public class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.MyViewHolder> {

        /**
         * Rows shown; at first this is the fragment's own list, and after setFilter it is a
         * separate copy.
         */
        private List<ChannelData.Channel> channelList;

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
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.raw_channel, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            final ChannelData.Channel data = channelList.get(position);

            holder.txtChannelName.setText(data.getName());

            String name = data.getName();
            LogUtils.debug(FragmentHome.class, "Channel Name " + name);

            String picturePath = data.getChannel_image();

            // When IS_LIVE is false, the APP_REPLACE text in the image path is replaced with
            // APP_IP before loading.
            if (!AppUtils.IS_LIVE) {
                picturePath = picturePath.replace(AppUtils.APP_REPLACE, AppUtils.APP_IP);
            }

            LogUtils.debug(FragmentHome.class, "Image Path " + picturePath);

            // Loads the image as a bitmap and shows the launcher icon until a 1%-scale thumbnail
            // and then the full image arrive; setResource writes the bitmap straight into the
            // circular view.
            Glide.with(getActivity()).load(picturePath)
                    .asBitmap()
                    .placeholder(R.mipmap.ic_launcher)
                    .thumbnail(0.01f)
                    .into(new BitmapImageViewTarget(holder.imgChannel) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            holder.imgChannel.setImageBitmap(resource);
                        }
                    });

            // Only the exact string "1" shows the badge; setting GONE otherwise also hides a badge
            // left on a recycled row.
            if (data.getIs_featured().equals("1"))
                holder.imgFeatured.setVisibility(View.VISIBLE);
            else
                holder.imgFeatured.setVisibility(View.GONE);

            // Set again on each bind so a recycled card opens the channel it now shows, captured
            // as the final data.
            holder.cardMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the exact, case-sensitive value "YOUTUBE" picks the YouTube player; any
                    // other type goes to the video player, and both screens get the link in the
                    // "url" extra.
                    if (data.getUrl_type().equals("YOUTUBE")) {
                        Intent intent = new Intent(getActivity(), ActivityYouTubePlayer.class);
                        intent.putExtra("url", data.getChannel_url());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), ActivityVideoPlay.class);
                        intent.putExtra("url", data.getChannel_url());
                        startActivity(intent);
                    }
                }
            });
        }

        public void setFilter(List<ChannelData.Channel> filterList) {
            // Copies into a new list so the adapter no longer shares the list it was given;
            // notifyDataSetChanged then redraws every row.
            channelList = new ArrayList<>();
            channelList.addAll(filterList);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return channelList.size();
        }
    }

    /**
     * The request has no extra options; the listener shows the banner once an ad loads and hides
     * it if loading fails, and its other callbacks only call super.
     */
    public void loadBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // The error code is ignored, and any failure hides the banner space.
                adView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }
        });
    }

    /**
     * Sends one asynchronous request for the channel list and updates the screen from its
     * callback.
     */
    public void getChannelList() {
        // The dialog cannot be cancelled, so it stays up until one of the two callbacks, or leaving
        // the screen, dismisses it.
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage(getString(R.string.please_wait));
        pDialog.setCancelable(false);
        pDialog.show();

        Map<String, String> parameters = new HashMap<>();
        // This single parameter selects the server operation.
        parameters.put("service", "getNewChannel");

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<ChannelData> call = apiInterface.getChannel(parameters);
        // enqueue returns at once, and the callback later runs on the main thread, where touching
        // views is allowed.
        call.enqueue(new Callback<ChannelData>() {
            @Override
            public void onResponse(Call<ChannelData> call, Response<ChannelData> response) {
                if (pDialog != null && pDialog.isShowing())
                    pDialog.dismiss();
                // A request that ends after the screen is left has no views or resources to update.
                if (!isAdded())
                    return;

                String strUrl = String.valueOf(response.raw().request().url());
                LogUtils.error(FragmentHome.class, "URL " + strUrl);

                // Reset before the body checks so an error reply leaves an empty list, and later
                // searches then change nothing.
                channelList = new ArrayList<>();

                // response.body() is null for a non-2xx HTTP status, which counts as a failed
                // request.
                if (response.body() == null) {
                    // Passing this through onFailure gives an HTTP error the same "no response"
                    // panel as a network failure.
                    onFailure(call, new HttpException(response));
                    return;
                }
                String status = response.body().getSuccess();
                LogUtils.error(FragmentHome.class, "Channel Response Status " + status);

                String Message = response.body().getMsg();
                LogUtils.error(FragmentHome.class, "Channel Response Message " + Message);

                // A success value of "0" means the server rejected the request, and its message is
                // shown in the error panel.
                if (response.body().getSuccess().equals("0")) {
                    lstData.setVisibility(View.GONE);
                    linError.setVisibility(View.VISIBLE);
                    imgError.setImageResource(R.drawable.ic_no_data);
                    txtError.setText(response.body().getMsg());
                } else {
                    // A null or empty channel list falls through to the no-data panel instead of
                    // an empty list view.
                    channelList = response.body().getChannel();
                    if (channelList != null && channelList.size() > 0) {
                        lstData.setVisibility(View.VISIBLE);
                        linError.setVisibility(View.GONE);
                        // Each successful load builds a new adapter but reuses the same layout
                        // manager.
                        mAdapter = new ChannelAdapter(channelList);
                        lstData.setLayoutManager(layoutManager);
                        lstData.setItemAnimator(new DefaultItemAnimator());
                        lstData.setAdapter(mAdapter);
                    } else {
                        lstData.setVisibility(View.GONE);
                        linError.setVisibility(View.VISIBLE);
                        txtError.setText(getString(R.string.no_data));
                        imgError.setImageResource(R.drawable.ic_no_data);
                    }
                }
            }

            @Override
            public void onFailure(Call<ChannelData> call, Throwable t) {
                if (pDialog != null && pDialog.isShowing())
                    pDialog.dismiss();
                // Same guard as in onResponse, because the views may already be gone.
                if (!isAdded())
                    return;

                String error = t.getMessage();
                LogUtils.error(FragmentHome.class, "Error " + error);

                t.printStackTrace();
                LogUtils.debug(FragmentHome.class, "No Response");
                lstData.setVisibility(View.GONE);
                linError.setVisibility(View.VISIBLE);
                txtError.setText(getString(R.string.no_response));
                imgError.setImageResource(R.drawable.ic_no_data);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the retry button is given this listener.
        if (view == btnRetry) {
            if (AppUtils.isNetworkAvailable(getActivity())) {
                // The list is shown before the request starts, and the callback then decides the
                // final state.
                lstData.setVisibility(View.VISIBLE);
                linError.setVisibility(View.GONE);
                getChannelList();
            } else {
                linError.setVisibility(View.VISIBLE);
                lstData.setVisibility(View.GONE);
                txtError.setText(getString(R.string.no_connection));
                imgError.setImageResource(R.drawable.ic_no_internet);
            }
        }
    }

    /**
     * Lower-cases the query and each trimmed name and keeps the channels whose name contains the
     * query, in their original order; for example "news" keeps "  BBC News " because "bbc news"
     * contains it.
     */
    private List<ChannelData.Channel> filter(List<ChannelData.Channel> models, String query) {
        query = query.toLowerCase();

        final List<ChannelData.Channel> filteredModelList = new ArrayList<>();
        for (ChannelData.Channel model : models) {
            final String text = model.getName().toLowerCase().trim();

            if (!query.equals("")) {
                if (text.contains(query))
                    filteredModelList.add(model);
            } else
                filteredModelList.add(model);
        }
        // Always a new list, possibly empty but never null.
        return filteredModelList;
    }
}
