/*
 * Binds a meeting's participant list into a RecyclerView item that shows a grid of one to four
 * user tiles, with the grid layout picked from the list size and the screen orientation. Callers
 * replace the list through setData, which posts a full rebind. They can also use setDataNotifyItem
 * or a payload bind, which redraws one tile of the last bound holder according to that user's
 * action type. Each tile shows a name label with host and speaker badges, a mic icon, a pin marker
 * and a portrait, plus video when this page is the shown page or next to it. Video comes from the
 * engine's local stream for the self user and from subscribed remote camera, screen-share or
 * media-file streams for others. Renderers are created once, kept on the user record, and moved
 * into whichever frame needs them.
 */
package cn.rongcloud.sealmeeting.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.rongcloud.combine_bitmap.PortraitImageLoader;
import cn.rongcloud.common.manager.CacheManager;
import cn.rongcloud.common.manager.GlideManager;
import cn.rongcloud.common.util.ToastUtil;
import cn.rongcloud.common.util.log.SLog;
import cn.rongcloud.rtc.api.RCRTCEngine;
import cn.rongcloud.rtc.api.RCRTCRemoteUser;
import cn.rongcloud.rtc.api.callback.IRCRTCResultCallback;
import cn.rongcloud.rtc.api.stream.RCRTCInputStream;
import cn.rongcloud.rtc.api.stream.RCRTCVideoInputStream;
import cn.rongcloud.rtc.api.stream.RCRTCVideoView;
import cn.rongcloud.rtc.base.RCRTCMediaType;
import cn.rongcloud.rtc.base.RCRTCResourceState;
import cn.rongcloud.rtc.base.RCRTCStreamType;
import cn.rongcloud.rtc.base.RTCErrorCode;
import cn.rongcloud.rtc.core.RendererCommon;
import cn.rongcloud.sealmeeting.R;
import cn.rongcloud.sealmeeting.base.Event;
import cn.rongcloud.sealmeeting.bean.custom.MeetingRoomUserInfo;
import cn.rongcloud.sealmeeting.common.listener.OnVideoListClickListener;
import cn.rongcloud.sealmeeting.sealmeetingenum.ActionType;
import cn.rongcloud.sealmeeting.sealmeetingenum.CallViewShowMode;
import cn.rongcloud.sealmeeting.ui.widget.GestureOnTouchListener;
import cn.rongcloud.sealmeetinglib.client.RTCClient;
import cn.rongcloud.sealmeetinglib.common.ISubscribeStreamCallBack;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 应用内部小窗陈列适配器
 */
public class MeetingVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Bundle key for the tile index in a partial update; setDataNotifyItem writes it and
     * setViewHolderSetData reads it back.
     */
    private final String CHANGE_POSITION = "user_position";
    /**
     * Bundle key for the user record in a partial update; the payload bind path expects a Bundle
     * that carries both this key and the position key.
     */
    private final String CHANGE_INFO = "user_info_change";
    /**
     * Scratch list that setPortrait uses to hand one character to the default-portrait generator;
     * it is cleared before each use, so the generator sees only the current user's character.
     */
    private List<String> nameStrings = null;
    /**
     * The adapter's own copy of this page's users, in tile order: index 0 fills the first tile.
     * Its size selects the layout, from one to four tiles.
     */
    private List<MeetingRoomUserInfo> meetingRoomUserInfos;
    /**
     * Application context; all layout inflation, resource reads and renderer creation below go
     * through it.
     */
    private Context context;
    /**
     * Buffer reused across setIdentity calls to build the shortened display name.
     */
    private StringBuffer nameValue;
    /**
     * Stream tag that marks a media-file video; setIdentity and setVideo compare it with
     * RCRTCInputStream.getTag().
     */
    public static final String MEDIA_FILE_VIDEO = "MediaFileVideo";
    /**
     * Stream tag that marks a screen share; it is compared against stream tags in the same way as
     * the media-file tag.
     */
    public static final String SCREEN_SHARE = "ScreenShare";

    /**
     * RecyclerView this adapter feeds. Both setData methods post their refresh onto it, and
     * without it no refresh happens and an error toast is shown instead.
     */
    private RecyclerView currentRecyclerView;
    /**
     * Index of the page this adapter serves; the page-based constructor and setData compare it
     * with the shown page to decide whether tiles render video.
     */
    private int currentPageLocate = 0;//默认当前所在位置
    /**
     * True when this page is the shown page or one of its two neighbours. When false, every tile
     * that is filled shows its portrait, and this adapter neither subscribes to streams nor
     * attaches renderers.
     */
    private boolean isShowVideo = true;
    /**
     * Receives tile taps; may be null, in which case a single tap only posts the navigation event
     * and a double tap does nothing.
     */
    private OnVideoListClickListener onVideoListClickListener;
    /**
     * Holder stored by the latest bind. setDataNotifyItem updates this holder directly, so a
     * partial update only works after at least one bind has happened.
     */
    private RecyclerView.ViewHolder viewHolder;
    /**
     * Mode of the most recently inflated layout, recorded in onCreateViewHolder.
     */
    private CallViewShowMode currentMode = CallViewShowMode.VIEW_SHOW_MODE_SOLO;

    /**
     * Builds an adapter whose isShowVideo starts at its default of true, so tiles render video
     * until setData changes that. The given list is copied into a new ArrayList, so later edits to
     * the caller's list reach this adapter only through setData.
     */
    public MeetingVideoAdapter(Context context, List<MeetingRoomUserInfo> meetingRoomUserInfos, int currentPageLocate,
                               RecyclerView currentRecyclerView) {
        this.context = context.getApplicationContext();
        this.meetingRoomUserInfos = new ArrayList<>();
        this.nameStrings = new ArrayList<>();
        this.meetingRoomUserInfos.addAll(meetingRoomUserInfos);
        this.currentPageLocate = currentPageLocate;
        this.currentRecyclerView = currentRecyclerView;
    }

    /**
     * Same as the other constructor, but derives isShowVideo from the distance between the shown
     * page and this page. Example: with currentPageLocate 3, a currentPage of 2, 3 or 4 gives
     * true, while 1 or 5 gives false.
     */
    public MeetingVideoAdapter(Context context, List<MeetingRoomUserInfo> meetingRoomUserInfos, int currentPage,
                               int currentPageLocate, RecyclerView currentRecyclerView) {
        this.context = context.getApplicationContext();
        this.meetingRoomUserInfos = new ArrayList<>();
        this.nameStrings = new ArrayList<>();
        this.meetingRoomUserInfos.addAll(meetingRoomUserInfos);
        this.currentPageLocate = currentPageLocate;
        this.isShowVideo =
                currentPage == currentPageLocate || currentPage == currentPageLocate - 1
                        || currentPage == currentPageLocate + 1;
        this.currentRecyclerView = currentRecyclerView;
    }

    /**
     * Replaces the whole list and sets video visibility directly, then asks for a full rebind. The
     * list is cleared and refilled rather than swapped, so the adapter keeps owning its own list
     * object.
     */
    public void setData(List<MeetingRoomUserInfo> meetingRoomUserInfos, boolean isShowVideo) {
        this.isShowVideo = isShowVideo;
        this.meetingRoomUserInfos.clear();
        this.meetingRoomUserInfos.addAll(meetingRoomUserInfos);
        if (currentRecyclerView != null) {
            // The refresh is posted to the RecyclerView rather than run inline, so it runs later
            // on the UI thread, after the current layout or scroll pass. The list has already been
            // replaced by the time it runs.
            currentRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        } else {
            // Without a RecyclerView the list is still replaced, but nothing triggers a rebind;
            // the toast is the only visible result.
            ToastUtil.showToast(R.string.error);
        }
    }

    /**
     * Replaces the list and recomputes isShowVideo with the same neighbour-page rule as the
     * five-argument constructor, then posts a full rebind. Example: with currentPageLocate 0, a
     * currentPage of 0 or 1 shows video and 2 does not.
     */
    public void setData(List<MeetingRoomUserInfo> meetingRoomUserInfos, int currentPage) {
        this.meetingRoomUserInfos.clear();
        this.meetingRoomUserInfos.addAll(meetingRoomUserInfos);
        this.isShowVideo =
                currentPage == currentPageLocate || currentPage == currentPageLocate - 1
                        || currentPage == currentPageLocate + 1;
        if (currentRecyclerView != null) {
            currentRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        } else {
            ToastUtil.showToast(R.string.error);
        }
    }


    /**
     * Refreshes one tile without a full rebind. The user at position in the new list is packed
     * into a Bundle with its index, the list is replaced, and the stored holder is redrawn in
     * place. Only the part of the tile selected by that user's action type changes. position must
     * be a valid index into the given list, or get throws before any adapter state changes.
     */
    public void setDataNotifyItem(List<MeetingRoomUserInfo> meetingRoomUserInfos, int currentPage, int position) {
        MeetingRoomUserInfo info = meetingRoomUserInfos.get(position);
        // The Bundle uses the same two keys as a payload bind, so both paths share
        // setViewHolderSetData.
        Bundle bundle = new Bundle();
        bundle.putSerializable(CHANGE_INFO, info);
        bundle.putInt(CHANGE_POSITION, position);
        this.meetingRoomUserInfos.clear();
        this.meetingRoomUserInfos.addAll(meetingRoomUserInfos);
        this.isShowVideo =
                currentPage == currentPageLocate || currentPage == currentPageLocate - 1
                        || currentPage == currentPageLocate + 1;
        // setViewHolderSetData casts the stored holder by the size of the list just stored. The
        // new list must therefore select the same layout as the holder that was last bound.
        setViewHolderSetData(viewHolder, bundle);
    }

    public void setOnVideoListClickListener(OnVideoListClickListener onVideoListClickListener) {
        this.onVideoListClickListener = onVideoListClickListener;
    }

    /**
     * Inflates the grid for the current user count. getItemViewType ignores its argument and reads
     * the list size, so passing viewType to it yields the code RecyclerView already has. Portrait
     * and landscape each have their own layout for every tile count, chosen from the orientation
     * at inflation time. A holder therefore keeps its orientation until RecyclerView creates a new
     * one.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int code = getItemViewType(viewType);
        View view = null;
        // Each branch records its mode and wraps the view in the holder type that both bind paths
        // cast to for the same list size.
        if (code == CallViewShowMode.VIEW_SHOW_MODE_SOLO.getCode()) {
            currentMode = CallViewShowMode.VIEW_SHOW_MODE_SOLO;
            view = LayoutInflater.from(context)
                    .inflate(getOrientationIsPortrait() ? R.layout.list_item_video_one : R.layout.list_item_video_one_l,
                            parent,
                            false);
            return new OneVideoViewHolder(view);
        } else if (code == CallViewShowMode.VIEW_SHOW_MODE_DOUBLE.getCode()) {
            currentMode = CallViewShowMode.VIEW_SHOW_MODE_DOUBLE;
            view = LayoutInflater
                    .from(context)
                    .inflate(
                            getOrientationIsPortrait() ? R.layout.list_item_video_double : R.layout.list_item_video_double_l,
                            parent,
                            false
                    );
            return new DoubleVideoViewHolder(view);
        } else if (code == CallViewShowMode.VIEW_SHOW_MODE_THREE.getCode()) {
            currentMode = CallViewShowMode.VIEW_SHOW_MODE_THREE;
            view = LayoutInflater.from(context)
                    .inflate(getOrientationIsPortrait() ? R.layout.list_item_video_three : R.layout.list_item_video_three_l,
                            parent, false);
            return new ThreeVideoViewHolder(view);
        } else if (code == CallViewShowMode.VIEW_SHOW_MODE_FOUR.getCode()) {
            currentMode = CallViewShowMode.VIEW_SHOW_MODE_FOUR;
            view = LayoutInflater.from(context)
                    .inflate(getOrientationIsPortrait() ? R.layout.list_item_video_four : R.layout.list_item_video_four_l,
                            parent,
                            false
                    );
            return new FourVideoViewHolder(view);
        }
        return null;
    }


    /**
     * A payload bind applies only the first payload, which must be a Bundle in the format
     * setDataNotifyItem builds; a payload of any other type throws ClassCastException. Without
     * payloads the full bind runs.
     */
    @Override
    public void onBindViewHolder(
            @NonNull RecyclerView.ViewHolder holder,
            int position,
            @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // The holder is remembered here as well, so later setDataNotifyItem calls reach it.
            viewHolder = holder;
            Bundle bundle = (Bundle) payloads.get(0);
            setViewHolderSetData(holder, bundle);
        }
    }

    /**
     * 修改用户数据进行更新。
     *
     * @param holder
     * @param bundle
     */
    private void setViewHolderSetData(RecyclerView.ViewHolder holder, Bundle bundle) {
        // getInt returns 0 when the key is missing, which selects the first tile. A missing user
        // entry reaches setValueByActionType as null and shows that tile's portrait.
        int position = bundle.getInt(CHANGE_POSITION);
        MeetingRoomUserInfo meetingRoomUserInfo = (MeetingRoomUserInfo) bundle.getSerializable(CHANGE_INFO);

        // The layout is chosen from the current list size, not from the holder, so the holder must
        // match that layout. The index then picks the tile: SOLO code minus one selects the first
        // tile, the SOLO code the second, the DOUBLE code the third and the THREE code the fourth.
        // An index beyond the layout's last tile updates nothing.
        int code = getItemViewType(meetingRoomUserInfos.size());
        if (code == CallViewShowMode.VIEW_SHOW_MODE_SOLO.getCode()) {
            // In the one-tile layout the index is not checked, so the single tile is redrawn
            // whatever position the Bundle carries.
            OneVideoViewHolder oneVideoViewHolder = (OneVideoViewHolder) holder;
            setValueByActionType(meetingRoomUserInfo,
                    oneVideoViewHolder.rel, oneVideoViewHolder.name, oneVideoViewHolder.mic,
                    oneVideoViewHolder.portrait, oneVideoViewHolder.top, oneVideoViewHolder.idLin, oneVideoViewHolder.idHost,
                    oneVideoViewHolder.idSpeaker, oneVideoViewHolder.video);
        } else if (code == CallViewShowMode.VIEW_SHOW_MODE_DOUBLE.getCode()) {
            DoubleVideoViewHolder doubleVideoViewHolder = (DoubleVideoViewHolder) holder;
            if (position == CallViewShowMode.VIEW_SHOW_MODE_SOLO.getCode() - 1) {
                setValueByActionType(meetingRoomUserInfo,
                        doubleVideoViewHolder.relOne,
                        doubleVideoViewHolder.nameOne, doubleVideoViewHolder.micOne, doubleVideoViewHolder.portraitOne,
                        doubleVideoViewHolder.topOne, doubleVideoViewHolder.idLinOne, doubleVideoViewHolder.idHostOne,
                        doubleVideoViewHolder.idSpeakerOne, doubleVideoViewHolder.videoOne);
            } else if (position == CallViewShowMode.VIEW_SHOW_MODE_SOLO.getCode()) {
                setValueByActionType(meetingRoomUserInfo,
                        doubleVideoViewHolder.relTwo,
                        doubleVideoViewHolder.nameTwo, doubleVideoViewHolder.micTwo, doubleVideoViewHolder.portraitTwo,
                        doubleVideoViewHolder.topTwo, doubleVideoViewHolder.idLinTwo, doubleVideoViewHolder.idHostTwo,
                        doubleVideoViewHolder.idSpeakerTwo, doubleVideoViewHolder.videoTwo);
            }
        } else if (code == CallViewShowMode.VIEW_SHOW_MODE_THREE.getCode()) {
            ThreeVideoViewHolder threeVideoViewHolder = (ThreeVideoViewHolder) holder;
            if (position == CallViewShowMode.VIEW_SHOW_MODE_SOLO.getCode() - 1) {
                setValueByActionType(meetingRoomUserInfo,
                        threeVideoViewHolder.relOne,
                        threeVideoViewHolder.nameOne, threeVideoViewHolder.micOne, threeVideoViewHolder.portraitOne,
                        threeVideoViewHolder.topOne, threeVideoViewHolder.idLinOne, threeVideoViewHolder.idHostOne,
                        threeVideoViewHolder.idSpeakerOne, threeVideoViewHolder.videoOne);
            } else if (position == CallViewShowMode.VIEW_SHOW_MODE_SOLO.getCode()) {
                setValueByActionType(meetingRoomUserInfo,
                        threeVideoViewHolder.relTwo,
                        threeVideoViewHolder.nameTwo, threeVideoViewHolder.micTwo, threeVideoViewHolder.portraitTwo,
                        threeVideoViewHolder.topTwo, threeVideoViewHolder.idLinTwo, threeVideoViewHolder.idHostTwo,
                        threeVideoViewHolder.idSpeakerTwo, threeVideoViewHolder.videoTwo);
            } else if (position == CallViewShowMode.VIEW_SHOW_MODE_DOUBLE.getCode()) {
                setValueByActionType(meetingRoomUserInfo,
                        threeVideoViewHolder.relThree,
                        threeVideoViewHolder.nameThree, threeVideoViewHolder.micThree, threeVideoViewHolder.portraitThree,
                        threeVideoViewHolder.topThree, threeVideoViewHolder.idLinThree, threeVideoViewHolder.idHostThree,
                        threeVideoViewHolder.idSpeakerThree, threeVideoViewHolder.videoThree);
            }
        } else if (code == CallViewShowMode.VIEW_SHOW_MODE_FOUR.getCode()) {
            FourVideoViewHolder fourVideoViewHolder = (FourVideoViewHolder) holder;
            if (position == CallViewShowMode.VIEW_SHOW_MODE_SOLO.getCode() - 1) {
                setValueByActionType(meetingRoomUserInfo,
                        fourVideoViewHolder.relOne,
                        fourVideoViewHolder.nameOne, fourVideoViewHolder.micOne, fourVideoViewHolder.portraitOne,
                        fourVideoViewHolder.topOne, fourVideoViewHolder.idLinOne,
                        fourVideoViewHolder.idHostOne, fourVideoViewHolder.idSpeakerOne,
                        fourVideoViewHolder.videoOne);
            } else if (position == CallViewShowMode.VIEW_SHOW_MODE_SOLO.getCode()) {
                setValueByActionType(meetingRoomUserInfo,
                        fourVideoViewHolder.relTwo,
                        fourVideoViewHolder.nameTwo, fourVideoViewHolder.micTwo,
                        fourVideoViewHolder.portraitTwo, fourVideoViewHolder.topTwo,
                        fourVideoViewHolder.idLinTwo,
                        fourVideoViewHolder.idHostTwo, fourVideoViewHolder.idSpeakerTwo,
                        fourVideoViewHolder.videoTwo);
            } else if (position == CallViewShowMode.VIEW_SHOW_MODE_DOUBLE.getCode()) {
                setValueByActionType(meetingRoomUserInfo,
                        fourVideoViewHolder.relThree,
                        fourVideoViewHolder.nameThree, fourVideoViewHolder.micThree, fourVideoViewHolder.portraitThree,
                        fourVideoViewHolder.topThree, fourVideoViewHolder.idLinThree, fourVideoViewHolder.idHostThree,
                        fourVideoViewHolder.idSpeakerThree, fourVideoViewHolder.videoThree);
            } else if (position == CallViewShowMode.VIEW_SHOW_MODE_THREE.getCode()) {
                setValueByActionType(meetingRoomUserInfo,
                        fourVideoViewHolder.relFour,
                        fourVideoViewHolder.nameFour, fourVideoViewHolder.micFour, fourVideoViewHolder.portraitFour,
                        fourVideoViewHolder.topFour, fourVideoViewHolder.idLinFour, fourVideoViewHolder.idHostFour,
                        fourVideoViewHolder.idSpeakerFour, fourVideoViewHolder.videoFour);
            }
        }
    }

    /**
     * Redraws only the part of a tile that the user's last action affects, and leaves everything
     * else as the previous bind set it. A null user shows the portrait, and a null action type
     * leaves the tile unchanged. Camera, join and publish actions rerun the video logic, or show
     * the portrait when this page is away from the shown one. Audio changes toggle the mic icon,
     * and name or identity changes redo the label and badges. Any other action type changes
     * nothing.
     */
    private void setValueByActionType(
            MeetingRoomUserInfo meetingRoomUserInfo,
            RelativeLayout rel,
            TextView name,
            ImageView mic,
            ImageView portrait,
            ImageView top,
            LinearLayout idLin,
            TextView idHost,
            TextView idSpeaker,
            FrameLayout video
    ) {
        if (meetingRoomUserInfo == null) {
            disVideoView(video, portrait);
            return;
        }
        ActionType actionType = meetingRoomUserInfo.getActionType();
        if (actionType == null) {
            return;
        }
        switch (actionType) {
            case USER_CHANGE_CAMERA:
            case USER_JOIN_ROOM:
            case USER_PUBLISH_CUSTOM_RESOURCE:
            case USER_PUBLISH_RESOURCE:
            case USER_CHANGE_VIDEO:
            case USER_REPEAT_PUBLISH_RESOURCE:
                // This path neither reloads the portrait image nor the pin marker, so those keep
                // whatever the last full bind set.
                if (isShowVideo) {
                    setVideo(meetingRoomUserInfo, video, portrait, mic);
                } else {
                    disVideoView(video, portrait);
                }
                break;
            case USER_CHANGE_AUDIO:
                // The icon follows the stored audio flag here; setVideo sets the same icon from
                // the remote camera audio stream's state instead.
                mic.setSelected(meetingRoomUserInfo.isAudioStatus());
                break;
            case USER_CHANGE_NAME:
            case USER_CHANGE_IDENTITY:
                setIdentity(meetingRoomUserInfo, idLin, idHost, idSpeaker, name);
                break;
            default:
                break;
        }

    }

    /**
     * Full bind of the one grid item: getItemCount is at most 1, so position is 0. The layout
     * follows the list size, and tile i is filled from the user at index i. Each setValue call
     * catches its own exceptions, so a failing tile does not stop the later tiles from being
     * filled.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Stored so a later setDataNotifyItem can redraw this holder in place.
        viewHolder = holder;
        int code = getItemViewType(position);
        if (code == CallViewShowMode.VIEW_SHOW_MODE_SOLO.getCode()) {
            OneVideoViewHolder oneVideoViewHolder = (OneVideoViewHolder) holder;
            setValue(0,
                    oneVideoViewHolder.rel, oneVideoViewHolder.name, oneVideoViewHolder.mic,
                    oneVideoViewHolder.portrait, oneVideoViewHolder.top, oneVideoViewHolder.idLin, oneVideoViewHolder.idHost,
                    oneVideoViewHolder.idSpeaker, oneVideoViewHolder.video);
        } else if (code == CallViewShowMode.VIEW_SHOW_MODE_DOUBLE.getCode()) {
            DoubleVideoViewHolder doubleVideoViewHolder = (DoubleVideoViewHolder) holder;
            setValue(0,
                    doubleVideoViewHolder.relOne,
                    doubleVideoViewHolder.nameOne, doubleVideoViewHolder.micOne, doubleVideoViewHolder.portraitOne,
                    doubleVideoViewHolder.topOne, doubleVideoViewHolder.idLinOne, doubleVideoViewHolder.idHostOne,
                    doubleVideoViewHolder.idSpeakerOne, doubleVideoViewHolder.videoOne);
            setValue(1,
                    doubleVideoViewHolder.relTwo,
                    doubleVideoViewHolder.nameTwo, doubleVideoViewHolder.micTwo, doubleVideoViewHolder.portraitTwo,
                    doubleVideoViewHolder.topTwo, doubleVideoViewHolder.idLinTwo, doubleVideoViewHolder.idHostTwo,
                    doubleVideoViewHolder.idSpeakerTwo, doubleVideoViewHolder.videoTwo);
        } else if (code == CallViewShowMode.VIEW_SHOW_MODE_THREE.getCode()) {
            ThreeVideoViewHolder threeVideoViewHolder = (ThreeVideoViewHolder) holder;
            setValue(0,
                    threeVideoViewHolder.relOne,
                    threeVideoViewHolder.nameOne, threeVideoViewHolder.micOne, threeVideoViewHolder.portraitOne,
                    threeVideoViewHolder.topOne, threeVideoViewHolder.idLinOne, threeVideoViewHolder.idHostOne,
                    threeVideoViewHolder.idSpeakerOne, threeVideoViewHolder.videoOne);
            setValue(1,
                    threeVideoViewHolder.relTwo,
                    threeVideoViewHolder.nameTwo, threeVideoViewHolder.micTwo, threeVideoViewHolder.portraitTwo,
                    threeVideoViewHolder.topTwo, threeVideoViewHolder.idLinTwo, threeVideoViewHolder.idHostTwo,
                    threeVideoViewHolder.idSpeakerTwo, threeVideoViewHolder.videoTwo);
            setValue(2,
                    threeVideoViewHolder.relThree,
                    threeVideoViewHolder.nameThree, threeVideoViewHolder.micThree, threeVideoViewHolder.portraitThree,
                    threeVideoViewHolder.topThree, threeVideoViewHolder.idLinThree, threeVideoViewHolder.idHostThree,
                    threeVideoViewHolder.idSpeakerThree, threeVideoViewHolder.videoThree);
        } else if (code == CallViewShowMode.VIEW_SHOW_MODE_FOUR.getCode()) {
            FourVideoViewHolder fourVideoViewHolder = (FourVideoViewHolder) holder;
            setValue(0,
                    fourVideoViewHolder.relOne,
                    fourVideoViewHolder.nameOne, fourVideoViewHolder.micOne, fourVideoViewHolder.portraitOne,
                    fourVideoViewHolder.topOne, fourVideoViewHolder.idLinOne,
                    fourVideoViewHolder.idHostOne, fourVideoViewHolder.idSpeakerOne,
                    fourVideoViewHolder.videoOne);
            setValue(1,
                    fourVideoViewHolder.relTwo,
                    fourVideoViewHolder.nameTwo, fourVideoViewHolder.micTwo,
                    fourVideoViewHolder.portraitTwo, fourVideoViewHolder.topTwo,
                    fourVideoViewHolder.idLinTwo,
                    fourVideoViewHolder.idHostTwo, fourVideoViewHolder.idSpeakerTwo,
                    fourVideoViewHolder.videoTwo);
            setValue(2,
                    fourVideoViewHolder.relThree,
                    fourVideoViewHolder.nameThree, fourVideoViewHolder.micThree, fourVideoViewHolder.portraitThree,
                    fourVideoViewHolder.topThree, fourVideoViewHolder.idLinThree, fourVideoViewHolder.idHostThree,
                    fourVideoViewHolder.idSpeakerThree, fourVideoViewHolder.videoThree);
            setValue(3,
                    fourVideoViewHolder.relFour,
                    fourVideoViewHolder.nameFour, fourVideoViewHolder.micFour, fourVideoViewHolder.portraitFour,
                    fourVideoViewHolder.topFour, fourVideoViewHolder.idLinFour, fourVideoViewHolder.idHostFour,
                    fourVideoViewHolder.idSpeakerFour, fourVideoViewHolder.videoFour);
        }
    }

    /**
     * * 设置点击事件
     *
     * @param view
     * @param position
     * @param meetingRoomUserInfo
     */
    private void setClick(View view, final int position, final MeetingRoomUserInfo meetingRoomUserInfo) {
        // The new GestureOnTouchListener replaces any touch listener from an earlier bind, so the
        // position and user it reports are those of the latest bind. A single tap posts
        // ControlNavigationEvent on the default EventBus before reporting the tile index. A double
        // tap reports the index and the user record but posts no event.
        view.setOnTouchListener(
                new GestureOnTouchListener(
                        context,
                        new GestureOnTouchListener.OnClickListener() {
                            @Override
                            public void onSingleClick() {
                                EventBus.getDefault().post(new Event.ControlNavigationEvent());
                                if (onVideoListClickListener != null) {
                                    onVideoListClickListener.onClickVideoItem(position);
                                }
                            }

                            @Override
                            public void onDoubleClick() {
                                if (onVideoListClickListener != null) {
                                    onVideoListClickListener.onDoubleClickVideoItem(position,
                                            meetingRoomUserInfo);
                                }
                            }
                        }));
    }

    /**
     * * 根据用户动态，设置视频、视频流、麦克风、名称
     *
     * @param position
     * @param name
     * @param mic
     * @param video
     * @param portrait
     */
    private void setValue(final int position,
                          RelativeLayout rel,
                          TextView name,
                          ImageView mic,
                          ImageView portrait,
                          ImageView top,
                          LinearLayout idLin,
                          TextView idHost,
                          TextView idSpeaker,
                          final FrameLayout video) {
        // Fills one tile in this order: tap handling, pin marker, name and badges, mic, portrait
        // image, then video or portrait. The portrait image is loaded on every bind, even when
        // video will cover it, so it is ready whenever the video frame is hidden.
        try {
            if (meetingRoomUserInfos.size() <= position) {//用户列表减少
                // An index past the list end leaves the tile's text and icons as they were; only
                // the video frame is hidden and the portrait shown.
                disVideoView(video, portrait);
                SLog.e(
                        "SealMeeting",
                        "The list shows a data subscript error. There is no information subscript " + position
                                + " in the list");
                return;
            }
            final MeetingRoomUserInfo meetingRoomUserInfo = meetingRoomUserInfos.get(position);
            setClick(rel, position, meetingRoomUserInfo);

            // GONE rather than INVISIBLE lets the tile layout reclaim the marker's space for users
            // who are not pinned.
            top.setVisibility(meetingRoomUserInfo.isStick() ? View.VISIBLE : View.GONE);

            setIdentity(meetingRoomUserInfo, idLin, idHost, idSpeaker, name);
            // For remote users setVideo can override this icon later in the same pass, using the
            // state of their camera audio stream.
            mic.setSelected(meetingRoomUserInfo.isAudioStatus());
            setPortrait(meetingRoomUserInfo, portrait);
            // Video is only attempted for tiles on the shown page or its neighbours. Tiles further
            // away show the portrait and do not subscribe to any stream.
            if (isShowVideo) {//当前页或相邻页
                setVideo(meetingRoomUserInfo, video, portrait, mic);
            } else { //不在当前页附近
                disVideoView(video, portrait);
            }
        } catch (Exception e) {
            // Any exception from this tile's views or the RTC calls is logged and swallowed, so
            // the caller goes on to fill the remaining tiles.
            SLog.e("SealMeeting", "Failed to display user data with the following information:"
                    + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 设置头像
     *
     * @param meetingRoomUserInfo
     * @param portrait
     */

    private void setPortrait(MeetingRoomUserInfo meetingRoomUserInfo, ImageView portrait) {
        // A non-empty portrait URL is loaded through GlideManager as a circle, with the same
        // placeholder used for both of the resource arguments. Otherwise a default portrait bitmap
        // is generated from one character. That character is the last one of the name, so "Alice"
        // gives "e", or "S" when the name is null or empty.
        if (meetingRoomUserInfo.getPortrait() != null
                && !meetingRoomUserInfo.getPortrait().isEmpty()) {
            GlideManager.getInstance().loadCircleImg(
                    meetingRoomUserInfo.getPortrait(), R.mipmap.img_placeholder, R.mipmap.img_placeholder, portrait);
        } else {
            // Cleared first so the generator receives only this user's single character and
            // nothing left over from a previous tile.
            nameStrings.clear();
            if (meetingRoomUserInfo.getName() != null && !meetingRoomUserInfo.getName().isEmpty()) {
                String name = meetingRoomUserInfo.getName();
                // length() - 1 cannot go negative here, because the name was just checked to be
                // non-empty.
                String substring = name.substring(name.length() - 1);
                nameStrings.add(substring);
                Bitmap defaultPortrait =
                        PortraitImageLoader.getInstance().getDefaultPortrait(context, null, nameStrings);
                GlideManager.getInstance().loadCircleImg(defaultPortrait, portrait);
            } else {
                nameStrings.add("S");
                Bitmap defaultPortrait =
                        PortraitImageLoader.getInstance().getDefaultPortrait(context, null, nameStrings);
                GlideManager.getInstance().loadCircleImg(defaultPortrait, portrait);
            }
        }
    }


    /**
     * 设置成员名称和标识（显示成员、桌面共享、本地文件视频）
     *
     * @param meetingRoomUserInfo
     * @param idLin
     * @param idHost
     * @param idSpeaker
     * @param name
     */
    @SuppressLint("SetTextI18n")
    private void setIdentity(
            MeetingRoomUserInfo meetingRoomUserInfo,
            LinearLayout idLin,
            TextView idHost,
            TextView idSpeaker,
            TextView name
    ) {
        // Every call forces a single line at 12sp, so labels look the same whatever the inflated
        // tile layout set.
        name.setSingleLine(true);
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // Share labelling applies only on a page holding exactly one user. If that user's remote
        // streams include a video stream in NORMAL state tagged as a media file or a screen share,
        // the name is replaced by the matching formatted string and the badge row is hidden. When
        // several streams match, the last one in the list sets the text. Users without a remote
        // user always get the normal label.
        RCRTCRemoteUser rcrtcRemoteUser = meetingRoomUserInfo.getRcrtcRemoteUser();
        boolean isPublishStream = false;
        if (rcrtcRemoteUser != null) {
            List<RCRTCInputStream> list = rcrtcRemoteUser.getStreams();
            if (list != null && list.size() > 0) {
                for (RCRTCInputStream rcrtcInputStream : list) {
                    if (rcrtcInputStream.getMediaType() == RCRTCMediaType.VIDEO
                            && rcrtcInputStream.getResourceState() == RCRTCResourceState.NORMAL
                            && meetingRoomUserInfos.size() == 1) {
                        // getTag() must be non-null for these equals calls.
                        if (rcrtcInputStream.getTag().equals(MEDIA_FILE_VIDEO)) {//本地文件视频
                            isPublishStream = true;
                            idLin.setVisibility(View.GONE);
                            // A null or empty name goes into the format as the literal text
                            // "null".
                            name.setText(String.format(getResourceString(R.string.call_meeting_video_file_content),
                                    meetingRoomUserInfo.getName() == null || meetingRoomUserInfo.getName().isEmpty()
                                            ? "null" : meetingRoomUserInfo.getName()));
                        } else if (rcrtcInputStream.getTag().equals(SCREEN_SHARE)) {//屏幕分享
                            isPublishStream = true;
                            idLin.setVisibility(View.GONE);
                            name.setText(String.format(getResourceString(R.string.call_meeting_video_screen_content),
                                    meetingRoomUserInfo.getName() == null || meetingRoomUserInfo.getName().isEmpty()
                                            ? "null" : meetingRoomUserInfo.getName()));
                        }
                    }
                }
            }
        }
        // Normal label: names longer than three characters are cut to their first three plus
        // "...". So "Jonathan" becomes "Jon..." while "Amy" stays "Amy", and a null or empty name
        // leaves the label empty.
        if (!isPublishStream) {
            // The buffer is created on first use and emptied before later uses, so each label
            // starts from nothing.
            if (nameValue == null) {
                nameValue = new StringBuffer();
            } else {
                if (!nameValue.toString().isEmpty()) {
                    nameValue.delete(0, nameValue.length());
                }
            }
            boolean isShowIdentity = false;
            if (meetingRoomUserInfo.getName() != null && !meetingRoomUserInfo.getName().isEmpty()) {
                if (meetingRoomUserInfo.getName().length() > 3) {
                    nameValue.append(meetingRoomUserInfo.getName().substring(0, 3)).append("...");
                } else {
                    nameValue.append(meetingRoomUserInfo.getName());
                }
            }
            name.setText(nameValue);
            // Badges come from comparing the user id with the host and speaker ids cached in
            // CacheManager, and one user can carry both. getUserId() must be non-null. The badge
            // row is visible only when at least one badge is visible.
            if (meetingRoomUserInfo.getUserId().equals(CacheManager.getInstance().getMeetingHostId())) {
                idHost.setVisibility(View.VISIBLE);
                isShowIdentity = true;
            } else {
                idHost.setVisibility(View.GONE);
            }
            if (meetingRoomUserInfo.getUserId().equals(CacheManager.getInstance().getMeetingSpeakerId())) {
                idSpeaker.setVisibility(View.VISIBLE);
                isShowIdentity = true;
            } else {
                idSpeaker.setVisibility(View.GONE);
            }
            idLin.setVisibility(isShowIdentity ? (View.VISIBLE) : View.GONE);
        }
    }

    private void setVideo(MeetingRoomUserInfo meetingRoomUserInfo, FrameLayout showViewFrame,
                          ImageView portrait, ImageView mic) {
        // The self user renders the engine's default local video stream. Its renderer is created
        // once and kept on the user record, so later binds only move it into this tile's frame. No
        // input stream is passed to showVideoView, so the resource-state check there is skipped.
        if (meetingRoomUserInfo.isSelf()) {
            if (meetingRoomUserInfo.isVideoStatus()) {  //true开，false关
                if (meetingRoomUserInfo.getRcrtcVideoView() == null) {
                    RCRTCVideoView rcrtcVideoView = new RCRTCVideoView(context.getApplicationContext());
                    rcrtcVideoView.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
                    RCRTCEngine.getInstance().getDefaultVideoStream().setVideoView(rcrtcVideoView);
                    meetingRoomUserInfo.setRcrtcVideoView(rcrtcVideoView);
                }
                showVideoView(showViewFrame, null, meetingRoomUserInfo.getRcrtcVideoView(), portrait);
            } else {//关闭摄像头显示头像
                disVideoView(showViewFrame, portrait);
            }
        } else {
            // Remote users: getRcrtcRemoteUser() is dereferenced directly, so it must be non-null
            // for any user that is not self. An empty or null stream list shows the portrait.
            RCRTCRemoteUser rcrtcRemoteUser = meetingRoomUserInfo.getRcrtcRemoteUser();
            List<RCRTCInputStream> list = rcrtcRemoteUser.getStreams();
            if (list == null || list.size() == 0) {//流列表为空
                disVideoView(showViewFrame, portrait);
                return;
            }
            RCRTCInputStream cameraInputStream = null;
            boolean isSubscribeCustomStream = false;
            // With more than two streams, the flag becomes true if any video stream has a tag
            // other than the camera tag "RongCloudRTC". The action type is set to
            // USER_PUBLISH_CUSTOM_RESOURCE whether or not the flag was set. Example: camera audio,
            // camera video and a screen share make three streams and set the flag. Two streams
            // never set it.
            if (list.size() > 2) {
                for (RCRTCInputStream rcrtcInputStream : list) {
                    if (rcrtcInputStream.getMediaType() == RCRTCMediaType.VIDEO) {
                        if (rcrtcInputStream.getTag().equals("RongCloudRTC")) {
                            continue;
                        }
                        isSubscribeCustomStream = true;
                        break;
                    }
                }
                meetingRoomUserInfo.setActionType(ActionType.USER_PUBLISH_CUSTOM_RESOURCE);
            }
            // Stream order matters. cameraInputStream is set only when the camera stream is
            // passed, and share or file streams later in the list reuse it.
            for (RCRTCInputStream rcrtcStream : list) {
                // Only video streams tagged as camera, screen share or media file are rendered;
                // any other video tag is passed over. Each showVideoView call replaces the frame's
                // content, so when one pass shows several streams, the one latest in list order
                // stays visible.
                if (rcrtcStream.getMediaType() == RCRTCMediaType.VIDEO) {
                    //根据流的tag类型，区分是本地视频还是共享流
                    if (rcrtcStream.getTag().equals("RongCloudRTC")) {//本地视频
                        // On a one-user page that has a custom stream, the camera stream is
                        // skipped entirely. cameraInputStream is not set from it, so the share or
                        // file stream gets the whole tile.
                        if (isSubscribeCustomStream && meetingRoomUserInfos.size() == 1) {
                            continue;
                        }
                        // Size switching only runs once a renderer exists, because createVideo
                        // picks the size for a new renderer itself. A one-user page asks for the
                        // normal stream and a multi-user page for the tiny one. The recorded type
                        // changes only in onSuccess, so a null recorded type or a failed switch
                        // makes the next bind ask again.
                        if (meetingRoomUserInfo.getRcrtcVideoView() != null && meetingRoomUserInfos.size() == 1) {
                            if (meetingRoomUserInfo.getStreamType() == null
                                    || meetingRoomUserInfo.getStreamType() != RCRTCStreamType.NORMAL) {
                                meetingRoomUserInfo.getRcrtcRemoteUser()
                                        .switchToNormalStream(new IRCRTCResultCallback() {
                                            @Override
                                            public void onSuccess() {
                                                SLog.e("SealMeeting",
                                                        meetingRoomUserInfo.getName()
                                                                + "--Switch video streams to stream success");
                                                meetingRoomUserInfo.setStreamType(RCRTCStreamType.NORMAL);
                                            }

                                            @Override
                                            public void onFailed(RTCErrorCode rtcErrorCode) {
                                                SLog.e("SealMeeting",
                                                        meetingRoomUserInfo.getName()
                                                                + "--Switch video stream to stream failure:" + rtcErrorCode.getValue() +
                                                                rtcErrorCode.getReason());
                                            }
                                        });
                            }
                        } else if (meetingRoomUserInfo.getRcrtcVideoView() != null && meetingRoomUserInfos.size() > 1) {
                            if (meetingRoomUserInfo.getStreamType() == null
                                    || meetingRoomUserInfo.getStreamType() != RCRTCStreamType.TINY) {
                                meetingRoomUserInfo.getRcrtcRemoteUser()
                                        .switchToTinyStream(new IRCRTCResultCallback() {
                                            @Override
                                            public void onSuccess() {
                                                SLog.e("SealMeeting",
                                                        meetingRoomUserInfo.getName()
                                                                + "--Successfully switch video stream to small stream");
                                                meetingRoomUserInfo.setStreamType(RCRTCStreamType.TINY);
                                            }

                                            @Override
                                            public void onFailed(RTCErrorCode rtcErrorCode) {
                                                SLog.e("SealMeeting",
                                                        meetingRoomUserInfo.getName()
                                                                + "--Failed to switch video stream to small stream:" + rtcErrorCode.getValue() +
                                                                rtcErrorCode.getReason());
                                            }
                                        });
                            }
                        }
                        // A camera stream in NORMAL state is shown once it is subscribed. If it is
                        // not yet subscribed, RTCClient subscribes it with the boolean true, and
                        // the tile is filled only from the callback. Until then the frame keeps
                        // whatever it showed before.
                        if (rcrtcStream.getResourceState() == RCRTCResourceState.NORMAL) {
                            if (meetingRoomUserInfo.isSubscribeVideo()) {
                                if (meetingRoomUserInfo.getRcrtcVideoView() == null) {
                                    meetingRoomUserInfo.setRcrtcVideoView(createVideo(rcrtcStream));
                                }
                                showVideoView(showViewFrame, rcrtcStream, meetingRoomUserInfo.getRcrtcVideoView(),
                                        portrait);
                            } else {
                                RTCClient.getInstance().subscribeVideoStream(rcrtcStream, true, new ISubscribeStreamCallBack() {
                                    @Override
                                    public void subscribeSuccess() {
                                        meetingRoomUserInfo.setSubscribeVideo(true);
                                        if (meetingRoomUserInfo.getRcrtcVideoView() == null) {
                                            meetingRoomUserInfo.setRcrtcVideoView(createVideo(rcrtcStream));
                                        }
                                        showVideoView(showViewFrame, rcrtcStream, meetingRoomUserInfo.getRcrtcVideoView(),
                                                portrait);
                                    }

                                    @Override
                                    public void subscribeFail(RTCErrorCode rtcErrorCode) {
                                        // A duplicate-subscription error is handled like success,
                                        // marking the user subscribed and showing the renderer.
                                        // Any other error shows the portrait.
                                        if (rtcErrorCode == RTCErrorCode.RongRTCCodeSubscribeDuplicateResources) {
                                            meetingRoomUserInfo.setSubscribeVideo(true);
                                            if (meetingRoomUserInfo.getRcrtcVideoView() == null) {
                                                meetingRoomUserInfo.setRcrtcVideoView(createVideo(rcrtcStream));
                                            }
                                            showVideoView(showViewFrame, rcrtcStream, meetingRoomUserInfo.getRcrtcVideoView(),
                                                    portrait);
                                        } else {
                                            disVideoView(showViewFrame, portrait);
                                        }
                                    }
                                });
                            }
                        } else {
                            // A camera stream in any state other than NORMAL shows the portrait
                            // without subscribing.
                            disVideoView(showViewFrame, portrait);
                        }
                        // Set after the camera stream is handled, so share or file streams that
                        // come later in the list can render the camera stream on multi-user pages.
                        cameraInputStream = rcrtcStream;
                    } else if (rcrtcStream.getTag().equals(SCREEN_SHARE) || rcrtcStream.getTag().equals(MEDIA_FILE_VIDEO)) {
                        // With more than one user, a share or file stream does not get its own
                        // renderer; the tile shows the camera stream instead. If no camera stream
                        // came earlier in the list, cameraInputStream is null, createVideo
                        // returns null and the portrait is shown.
                        boolean isScreenShared = rcrtcStream.getTag().equals(SCREEN_SHARE) && meetingRoomUserInfos.size() > 1;
                        boolean isLocalFileShare =
                                rcrtcStream.getTag().equals(MEDIA_FILE_VIDEO) && meetingRoomUserInfos.size() > 1;
                        if (isScreenShared || isLocalFileShare) {//共享流
                            if (meetingRoomUserInfo.getRcrtcVideoView() == null) {
                                meetingRoomUserInfo.setRcrtcVideoView(createVideo(cameraInputStream));
                            }
                            showVideoView(showViewFrame, cameraInputStream, meetingRoomUserInfo.getRcrtcVideoView(),
                                    portrait);
                        } else {//自定义流
                            // On a one-user page the share or file stream itself is shown. It is
                            // subscribed with the boolean false only while the user's
                            // custom-subscribe flag is unset. It gets its own renderer, stored
                            // apart from the camera renderer, so switching back to the camera does
                            // not recreate either one.
                            if (meetingRoomUserInfos.size() == 1) {
                                if (!meetingRoomUserInfo.isSubscribeCustomVideo()) {
                                    RTCClient.getInstance().subscribeVideoStream(rcrtcStream, false, new ISubscribeStreamCallBack() {
                                        @Override
                                        public void subscribeSuccess() {
                                            meetingRoomUserInfo.setSubscribeCustomVideo(true);
                                        }
                                    });
                                }
                                if (meetingRoomUserInfo.getScreenVideoView() == null) {
                                    meetingRoomUserInfo.setScreenVideoView(createVideo(rcrtcStream));
                                } else {//当前用户订阅自定义流显示到大屏时需要再次显示信息
                                    // When the share renderer exists and the portrait is hidden,
                                    // the loop moves to the next stream. The renderer is then
                                    // neither detached nor added again on this bind.
                                    if (portrait.getVisibility() != View.VISIBLE) {
                                        continue;
                                    }
                                }
                                showVideoView(showViewFrame, rcrtcStream, meetingRoomUserInfo.getScreenVideoView(),
                                        portrait);
                            } else {
                                if (meetingRoomUserInfo.getRcrtcVideoView() == null) {
                                    meetingRoomUserInfo.setRcrtcVideoView(createVideo(cameraInputStream));
                                }
                                showVideoView(showViewFrame, cameraInputStream,
                                        meetingRoomUserInfo.getRcrtcVideoView(),
                                        portrait);
                            }
                        }
                    }
                }
                // The camera-tagged audio stream sets the mic icon for remote users, selected only
                // while its state is NORMAL. Audio streams with other tags leave the icon alone.
                if (rcrtcStream.getMediaType() == RCRTCMediaType.AUDIO && rcrtcStream.getTag().equals("RongCloudRTC")) {
                    mic.setSelected(rcrtcStream.getResourceState() == RCRTCResourceState.NORMAL);
                }
            }
        }
    }

    private RCRTCVideoView createVideo(RCRTCInputStream rcrtcInputStream) {
        // Returns null for a null stream or one not in NORMAL state, and showVideoView turns a
        // null renderer into the portrait. Otherwise a renderer is created and attached to the
        // stream. The stream must be an RCRTCVideoInputStream, or the cast throws. Camera streams
        // get the tiny size on multi-user pages and the normal size on a one-user page; every
        // other tag gets the normal size. Callers store the result on the user record.
        if (rcrtcInputStream != null
                && rcrtcInputStream.getResourceState() == RCRTCResourceState.NORMAL) {
            RCRTCVideoView rcrtcVideoView = new RCRTCVideoView(context.getApplicationContext());
            RCRTCVideoInputStream rcrtcVideoInputStream = (RCRTCVideoInputStream) rcrtcInputStream;
            rcrtcVideoInputStream.setVideoView(rcrtcVideoView);
            //设置大小流
            if (rcrtcInputStream.getTag().equals("RongCloudRTC")) {
                rcrtcVideoInputStream.setStreamType(meetingRoomUserInfos.size() > 1 ?
                        RCRTCStreamType.TINY : RCRTCStreamType.NORMAL);
            } else {
                rcrtcVideoInputStream.setStreamType(RCRTCStreamType.NORMAL);
            }
            rcrtcVideoView.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
            SLog.e("SealMeeting", "Create Video");
            return rcrtcVideoView;
        }
        return null;
    }

    public String getResourceString(int target) {
        // Resolved through the application context, so the text follows the app's locale resources
        // rather than an activity's.
        String sourceString = context.getResources().getString(target);
        return sourceString.isEmpty() ? "" : sourceString;
    }

    /**
     * One item, the grid that shows the whole list; none for an empty list.
     */
    @Override
    public int getItemCount() {
        // A list of five or more users still yields one item; getItemViewType then falls back to
        // the two-tile layout for it.
        return Math.min(meetingRoomUserInfos.size(), 1);
    }

    /**
     * * 显示视频控件，视频控件为空或流不可用时显示头像
     *
     * @param viewFrameLayout 视频容器
     */

    private void showVideoView(FrameLayout viewFrameLayout, RCRTCInputStream rcrtcInputStream,
                               RCRTCVideoView rcrtcVideoView, ImageView portrait) {
        // A null renderer or a stream that is not in NORMAL state shows the portrait. A null
        // stream with a renderer, as for the self user, goes straight to display.
        if (rcrtcVideoView == null) {//视频控件为空时显示头像
            disVideoView(viewFrameLayout, portrait);
            return;
        }
        if (rcrtcInputStream != null &&
                rcrtcInputStream.getResourceState() != RCRTCResourceState.NORMAL) {
            disVideoView(viewFrameLayout, portrait);
            return;
        }
        portrait.setVisibility(View.GONE);
        viewFrameLayout.setVisibility(View.VISIBLE);
        // A view can have only one parent, and addView throws IllegalStateException for a view
        // that still has one. The renderer is therefore detached first from its previous frame,
        // which may belong to another tile or page.
        ViewGroup viewGroup = (ViewGroup) rcrtcVideoView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(rcrtcVideoView);
        }
        // Any older renderer in this frame is removed, so the frame holds exactly one child after
        // the add.
        if (viewFrameLayout.getChildCount() > 0){
            viewFrameLayout.removeAllViews();
        }
        viewFrameLayout.addView(rcrtcVideoView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * 隐藏视频并显示头像
     *
     * @param viewFrameLayout
     * @param portrait
     */

    private void disVideoView(FrameLayout viewFrameLayout, ImageView portrait) {
        // Only visibility changes here; the renderer stays inside the hidden frame until a later
        // showVideoView replaces it.
        viewFrameLayout.setVisibility(View.GONE);
        portrait.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemViewType(int position) {
        // The view type depends only on the list size, never on position, which is why callers may
        // pass any int. A size equal to the one-, two-, three- or four-tile mode code selects that
        // mode. Any other size, including zero or more than four, shows an error toast and returns
        // the two-tile code.
        if (meetingRoomUserInfos.size() == CallViewShowMode.VIEW_SHOW_MODE_SOLO.getCode()) {
            return CallViewShowMode.VIEW_SHOW_MODE_SOLO.getCode();
        } else if (meetingRoomUserInfos.size() == CallViewShowMode.VIEW_SHOW_MODE_DOUBLE.getCode()) {
            return CallViewShowMode.VIEW_SHOW_MODE_DOUBLE.getCode();
        } else if (meetingRoomUserInfos.size() == CallViewShowMode.VIEW_SHOW_MODE_THREE.getCode()) {
            return CallViewShowMode.VIEW_SHOW_MODE_THREE.getCode();
        } else if (meetingRoomUserInfos.size() == CallViewShowMode.VIEW_SHOW_MODE_FOUR.getCode()) {
            return CallViewShowMode.VIEW_SHOW_MODE_FOUR.getCode();
        } else {
            ToastUtil.showToast(R.string.meeting_show_mode_error);
        }
        return CallViewShowMode.VIEW_SHOW_MODE_DOUBLE.getCode();
    }

    private boolean getOrientationIsPortrait() {
        // Read on each inflation, so a rotation affects only holders created after it.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Holds the views of the single tile in the one-user layout. The lookups run inside the tile's
     * container, so they use the same child ids as every tile of the other layouts.
     */
    public static class OneVideoViewHolder extends RecyclerView.ViewHolder {
        /**
         * Pin marker, visible only for users that are stuck to the top.
         */
        private final ImageView top;

        /**
         * Touch target that receives the single- and double-tap listener.
         */
        private final RelativeLayout rel;

        /**
         * Frame that receives the video renderer; hidden whenever the portrait is shown.
         */
        private final FrameLayout video;

        /**
         * Portrait image, shown whenever the video frame is hidden.
         */
        private final ImageView portrait;

        private final TextView name;

        private final ImageView mic;

        private final LinearLayout idLin;

        private final TextView idHost;

        private final TextView idSpeaker;

        public OneVideoViewHolder(@NonNull View itemView) {
            super(itemView);
            // The child views are searched inside the tile container rather than in itemView.
            View view = itemView.findViewById(R.id.video_one_one);
            rel = view.findViewById(R.id.meeting_list_rel);
            video = view.findViewById(R.id.meeting_list_video);
            top = view.findViewById(R.id.meeting_list_top);
            portrait = view.findViewById(R.id.meeting_list_portrait);
            name = view.findViewById(R.id.meeting_list_name);
            mic = view.findViewById(R.id.meeting_list_mic);
            idLin = view.findViewById(R.id.meeting_list_idLin);
            idHost = view.findViewById(R.id.meeting_list_idHost);
            idSpeaker = view.findViewById(R.id.meeting_list_idSpeaker);
        }
    }

    /**
     * Holds the views of both tiles of the two-user layout. Fields ending in One belong to the
     * first tile and those ending in Two to the second.
     */
    public static class DoubleVideoViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout relOne;

        private final FrameLayout videoOne;

        private final ImageView portraitOne;

        private final TextView nameOne;

        private final ImageView micOne;

        private final ImageView topOne;

        private final LinearLayout idLinOne;

        private final TextView idHostOne;

        private final TextView idSpeakerOne;

        private final RelativeLayout relTwo;

        private final FrameLayout videoTwo;

        private final ImageView portraitTwo;

        private final TextView nameTwo;

        private final ImageView micTwo;

        private final ImageView topTwo;

        private final LinearLayout idLinTwo;

        private final TextView idHostTwo;

        private final TextView idSpeakerTwo;

        public DoubleVideoViewHolder(@NonNull View itemView) {
            super(itemView);
            // Both tiles use the same child ids. Each field is therefore searched inside its own
            // tile container, since a search from itemView would find the first tile's views for
            // both.
            View view = itemView.findViewById(R.id.video_two_one);
            relOne = view.findViewById(R.id.meeting_list_rel);
            videoOne = view.findViewById(R.id.meeting_list_video);
            portraitOne = view.findViewById(R.id.meeting_list_portrait);
            nameOne = view.findViewById(R.id.meeting_list_name);
            micOne = view.findViewById(R.id.meeting_list_mic);
            topOne = view.findViewById(R.id.meeting_list_top);
            idLinOne = view.findViewById(R.id.meeting_list_idLin);
            idHostOne = view.findViewById(R.id.meeting_list_idHost);
            idSpeakerOne = view.findViewById(R.id.meeting_list_idSpeaker);
            View viewTwo = itemView.findViewById(R.id.video_two_two);
            relTwo = viewTwo.findViewById(R.id.meeting_list_rel);
            videoTwo = viewTwo.findViewById(R.id.meeting_list_video);
            portraitTwo = viewTwo.findViewById(R.id.meeting_list_portrait);
            nameTwo = viewTwo.findViewById(R.id.meeting_list_name);
            micTwo = viewTwo.findViewById(R.id.meeting_list_mic);
            topTwo = viewTwo.findViewById(R.id.meeting_list_top);
            idLinTwo = viewTwo.findViewById(R.id.meeting_list_idLin);
            idHostTwo = viewTwo.findViewById(R.id.meeting_list_idHost);
            idSpeakerTwo = viewTwo.findViewById(R.id.meeting_list_idSpeaker);
        }
    }

    /**
     * Holds the views of the three tiles of the three-user layout, one group of fields per tile,
     * in tile order.
     */
    public static class ThreeVideoViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout relOne;

        private final FrameLayout videoOne;

        private final ImageView portraitOne;

        private final TextView nameOne;

        private final ImageView micOne;

        private final ImageView topOne;

        private final LinearLayout idLinOne;

        private final TextView idHostOne;

        private final TextView idSpeakerOne;

        private final RelativeLayout relTwo;

        private final FrameLayout videoTwo;

        private final ImageView portraitTwo;

        private final TextView nameTwo;

        private final ImageView micTwo;

        private final ImageView topTwo;

        private final LinearLayout idLinTwo;

        private final TextView idHostTwo;

        private final TextView idSpeakerTwo;

        private final RelativeLayout relThree;

        private final FrameLayout videoThree;

        private final ImageView portraitThree;

        private final TextView nameThree;

        private final ImageView micThree;

        private final ImageView topThree;

        private final LinearLayout idLinThree;

        private final TextView idHostThree;

        private final TextView idSpeakerThree;

        public ThreeVideoViewHolder(@NonNull View itemView) {
            super(itemView);
            // Each of the three containers is searched separately, because the tiles share child
            // ids.
            View view = itemView.findViewById(R.id.video_three_one);
            relOne = view.findViewById(R.id.meeting_list_rel);
            videoOne = view.findViewById(R.id.meeting_list_video);
            portraitOne = view.findViewById(R.id.meeting_list_portrait);
            nameOne = view.findViewById(R.id.meeting_list_name);
            micOne = view.findViewById(R.id.meeting_list_mic);
            topOne = view.findViewById(R.id.meeting_list_top);
            idLinOne = view.findViewById(R.id.meeting_list_idLin);
            idHostOne = view.findViewById(R.id.meeting_list_idHost);
            idSpeakerOne = view.findViewById(R.id.meeting_list_idSpeaker);
            View viewTwo = itemView.findViewById(R.id.video_three_two);
            relTwo = viewTwo.findViewById(R.id.meeting_list_rel);
            videoTwo = viewTwo.findViewById(R.id.meeting_list_video);
            portraitTwo = viewTwo.findViewById(R.id.meeting_list_portrait);
            nameTwo = viewTwo.findViewById(R.id.meeting_list_name);
            micTwo = viewTwo.findViewById(R.id.meeting_list_mic);
            topTwo = viewTwo.findViewById(R.id.meeting_list_top);
            idLinTwo = viewTwo.findViewById(R.id.meeting_list_idLin);
            idHostTwo = viewTwo.findViewById(R.id.meeting_list_idHost);
            idSpeakerTwo = viewTwo.findViewById(R.id.meeting_list_idSpeaker);
            View viewThree = itemView.findViewById(R.id.video_three_three);
            relThree = viewThree.findViewById(R.id.meeting_list_rel);
            videoThree = viewThree.findViewById(R.id.meeting_list_video);
            portraitThree = viewThree.findViewById(R.id.meeting_list_portrait);
            nameThree = viewThree.findViewById(R.id.meeting_list_name);
            micThree = viewThree.findViewById(R.id.meeting_list_mic);
            topThree = viewThree.findViewById(R.id.meeting_list_top);
            idLinThree = viewThree.findViewById(R.id.meeting_list_idLin);
            idHostThree = viewThree.findViewById(R.id.meeting_list_idHost);
            idSpeakerThree = viewThree.findViewById(R.id.meeting_list_idSpeaker);
        }
    }

    /**
     * Holds the views of the four tiles of the four-user layout, one group of fields per tile, in
     * tile order.
     */
    public static class FourVideoViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout relOne;

        private final FrameLayout videoOne;

        private final ImageView portraitOne;

        private final TextView nameOne;

        private final ImageView micOne;

        private final ImageView topOne;

        private final LinearLayout idLinOne;

        private final TextView idHostOne;

        private final TextView idSpeakerOne;

        private final RelativeLayout relTwo;

        private final FrameLayout videoTwo;

        private final ImageView portraitTwo;

        private final TextView nameTwo;

        private final ImageView micTwo;

        private final ImageView topTwo;

        private final LinearLayout idLinTwo;

        private final TextView idHostTwo;

        private final TextView idSpeakerTwo;

        private final RelativeLayout relThree;

        private final FrameLayout videoThree;

        private final ImageView portraitThree;

        private final TextView nameThree;

        private final ImageView micThree;

        private final ImageView topThree;

        private final LinearLayout idLinThree;

        private final TextView idHostThree;

        private final TextView idSpeakerThree;

        private final RelativeLayout relFour;

        private final FrameLayout videoFour;

        private final ImageView portraitFour;

        private final TextView nameFour;

        private final ImageView micFour;

        private final ImageView topFour;

        private final LinearLayout idLinFour;

        private final TextView idHostFour;

        private final TextView idSpeakerFour;

        public FourVideoViewHolder(@NonNull View itemView) {
            super(itemView);
            // Each of the four containers is searched separately, because the tiles share child
            // ids; the suffixes One to Four match tile indexes 0 to 3 in the bind methods.
            View view = itemView.findViewById(R.id.video_four_one);
            relOne = view.findViewById(R.id.meeting_list_rel);
            videoOne = view.findViewById(R.id.meeting_list_video);
            portraitOne = view.findViewById(R.id.meeting_list_portrait);
            nameOne = view.findViewById(R.id.meeting_list_name);
            micOne = view.findViewById(R.id.meeting_list_mic);
            topOne = view.findViewById(R.id.meeting_list_top);
            idLinOne = view.findViewById(R.id.meeting_list_idLin);
            idHostOne = view.findViewById(R.id.meeting_list_idHost);
            idSpeakerOne = view.findViewById(R.id.meeting_list_idSpeaker);
            View viewTwo = itemView.findViewById(R.id.video_four_two);
            relTwo = viewTwo.findViewById(R.id.meeting_list_rel);
            videoTwo = viewTwo.findViewById(R.id.meeting_list_video);
            portraitTwo = viewTwo.findViewById(R.id.meeting_list_portrait);
            nameTwo = viewTwo.findViewById(R.id.meeting_list_name);
            micTwo = viewTwo.findViewById(R.id.meeting_list_mic);
            topTwo = viewTwo.findViewById(R.id.meeting_list_top);
            idLinTwo = viewTwo.findViewById(R.id.meeting_list_idLin);
            idHostTwo = viewTwo.findViewById(R.id.meeting_list_idHost);
            idSpeakerTwo = viewTwo.findViewById(R.id.meeting_list_idSpeaker);
            View viewThree = itemView.findViewById(R.id.video_four_three);
            relThree = viewThree.findViewById(R.id.meeting_list_rel);
            videoThree = viewThree.findViewById(R.id.meeting_list_video);
            portraitThree = viewThree.findViewById(R.id.meeting_list_portrait);
            nameThree = viewThree.findViewById(R.id.meeting_list_name);
            micThree = viewThree.findViewById(R.id.meeting_list_mic);
            topThree = viewThree.findViewById(R.id.meeting_list_top);
            idLinThree = viewThree.findViewById(R.id.meeting_list_idLin);
            idHostThree = viewThree.findViewById(R.id.meeting_list_idHost);
            idSpeakerThree = viewThree.findViewById(R.id.meeting_list_idSpeaker);
            View viewFour = itemView.findViewById(R.id.video_four_four);
            relFour = viewFour.findViewById(R.id.meeting_list_rel);
            videoFour = viewFour.findViewById(R.id.meeting_list_video);
            portraitFour = viewFour.findViewById(R.id.meeting_list_portrait);
            nameFour = viewFour.findViewById(R.id.meeting_list_name);
            micFour = viewFour.findViewById(R.id.meeting_list_mic);
            topFour = viewFour.findViewById(R.id.meeting_list_top);
            idLinFour = viewFour.findViewById(R.id.meeting_list_idLin);
            idHostFour = viewFour.findViewById(R.id.meeting_list_idHost);
            idSpeakerFour = viewFour.findViewById(R.id.meeting_list_idSpeaker);
        }
    }
}
