package com.galbevan.operator.im.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.util.DateUtils;
import com.galbevan.im.bean.MessageStatus;
import com.galbevan.im.bean.VelvoVanMessage;
import com.galbevan.im.bean.VelvoVanSession;
import com.galbevan.operator.R;
import com.galbevan.operator.im.text.MessageSummary;
import com.velvovan.common.image.ImageLoader2;
import com.velvovan.common.view.CircleImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 会话列表适配器
 */
public class ConversationAdapater extends ArrayAdapter<VelvoVanSession> {
    private static final String TAG = "ConversationAdapater";
    protected int                  primaryColor;
    protected int                  secondaryColor;
    protected int                  timeColor;
    protected int                  primarySize;
    protected int                  secondarySize;
    protected float                timeSize;
    private Context mContext;
    private List<VelvoVanSession> conversationList;
    private ConversationFilter conversationFilter;
    private boolean notiyfyByFilter;

    /** 拷贝完整的会话数据列表. */
    private List<VelvoVanSession> copyConversationList;

    /**
     * The adapter displays the caller's list directly, and the filter rewrites that same list in
     * place. copyConversationList is a separate snapshot used to restore every session when the
     * filter text is cleared.
     */
    public ConversationAdapater(Context context, int resource, List<VelvoVanSession> objects) {
        super(context, resource, objects);
        mContext = context;
        this.conversationList = objects;
        copyConversationList = new ArrayList<>();
        copyConversationList.addAll(objects);
    }

    public List<VelvoVanSession> getItems() {
        return conversationList;
    }

    @Override
    public int getCount() {
        return conversationList.size();
    }

    @Override
    public VelvoVanSession getItem(int position) {
        // A position past the end gives null instead of throwing.
        return position < conversationList.size() ? conversationList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ConversationViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.conversion_list_item, parent, false);
            holder = new ConversationViewHolder();
            holder.avatar = (CircleImageView) convertView.findViewById(R.id.iv_tenant_touxiang); // 租客图像
            holder.unreadNumber = (TextView) convertView.findViewById(R.id.unread_msg_number); // 未读消息条数
            holder.sourceAndName = (TextView) convertView.findViewById(R.id.tv_source_and_name); // 渠道和租客名称
            holder.address = (TextView) convertView.findViewById(R.id.tv_address); // 租客房源地址信息
            holder.failIcon = (ImageView) convertView.findViewById(R.id.iv_fail); // 消息发送失败icon
            holder.message = (TextView) convertView.findViewById(R.id.tv_message); // 最后一条消息内容
            holder.time = (TextView) convertView.findViewById(R.id.tv_time); // 最后一条会话时间
            convertView.setTag(holder);
        } else {
            holder = (ConversationViewHolder) convertView.getTag();
        }
        // 展示会话信息，头像、名字、时间、内容、消息状态
        VelvoVanSession conversation = getItem(position);
        VelvoVanMessage lastMessage = conversation.getLastMsg();
        // Without a last message the type is 0. Only type 2 can show the failure icon.
        int type = lastMessage != null ? lastMessage.getPosition() : 0;
        String channel = conversation.getChannel();
        String tenantHeadImg = conversation.getTenantHeadImg();
        String tenantName = conversation.getTenantName();
        String workstationName = conversation.getWorkStationName();
        ImageLoader2.loadImage(mContext, tenantHeadImg, R.mipmap.icon_tenant_img, holder.avatar);
        holder.sourceAndName.setText("[" + channel + "]" + tenantName);
        holder.address.setText(workstationName);
        // Counts from 1 to 99 are shown as the number and anything larger as "99+", e.g. 150 shows
        // "99+". A count of zero or less hides the badge but keeps its space.
        if (conversation.getUnreadCount() > 0) {// 显示与此用户的消息未读数
            if (conversation.getUnreadCount() <= 99) {
                holder.unreadNumber.setText(String.valueOf(conversation.getUnreadCount()));
            } else {
                holder.unreadNumber.setText("99+");
            }
            holder.unreadNumber.setVisibility(View.VISIBLE);
        } else {
            holder.unreadNumber.setVisibility(View.INVISIBLE);
        }
        if (lastMessage != null) {
            // The summary is parsed as HTML, so markup returned by MessageSummary is rendered
            // rather than shown as text.
            holder.message.setText(Html.fromHtml(MessageSummary.describe(lastMessage, getContext())));
            holder.time.setText(DateUtils.getTimestampString(new Date(lastMessage.getTime())));
            // The failure icon appears only when the last message is type 2 and its state equals
            // FAILED.
            if (type == 2 && MessageStatus.FAILED.value() == lastMessage.getState()) {
                holder.failIcon.setVisibility(View.VISIBLE);
            } else {
                holder.failIcon.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Changes from outside re-take the full snapshot. publishResults sets notiyfyByFilter
        // before calling here, so a filtered subset never replaces the snapshot.
        if (!notiyfyByFilter) {
            copyConversationList.clear();
            copyConversationList.addAll(conversationList);
            notiyfyByFilter = false;
        }
    }

    @Override
    public Filter getFilter() {
        // The filter is created once and reads conversationList, the same list that publishResults
        // clears and refills.
        if (conversationFilter == null) {
            conversationFilter = new ConversationFilter(conversationList);
        }
        return conversationFilter;
    }

    public void setPrimaryColor(int primaryColor) {
        this.primaryColor = primaryColor;
    }

    public void setSecondaryColor(int secondaryColor) {
        this.secondaryColor = secondaryColor;
    }

    public void setTimeColor(int timeColor) {
        this.timeColor = timeColor;
    }

    public void setPrimarySize(int primarySize) {
        this.primarySize = primarySize;
    }

    public void setSecondarySize(int secondarySize) {
        this.secondarySize = secondarySize;
    }

    public void setTimeSize(float timeSize) {
        this.timeSize = timeSize;
    }

    private static class ConversationViewHolder {
        TextView sourceAndName;// 渠道名称和租客姓名
        TextView address;// 租客房源地址
        CircleImageView avatar;// 租客头像
        TextView unreadNumber;// 未读消息数量
        TextView time;// 会话最后一条消息时间
        ImageView failIcon;// 最后一条消息发送失败的icon
        TextView message;// 消息内容
    }

    private class ConversationFilter extends Filter {
        List<VelvoVanSession> sessions = null;

        public ConversationFilter(List<VelvoVanSession> sessionList) {
            this.sessions = sessionList;
        }

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();
            if (sessions == null) {
                this.sessions = new ArrayList<>();
            }

            // An empty or null prefix hands back the snapshot list itself, which publishResults
            // copies into conversationList.
            if (prefix == null || prefix.length() == 0) {
                results.values = copyConversationList;
                results.count = copyConversationList.size();
            } else {
                String prefixString = prefix.toString();
                final int count = sessions.size();
                final List<VelvoVanSession> newConversationList = new ArrayList<>();
                VelvoVanSession conversation = null;
                for (int i = 0; i < count; i++) {
                    conversation = sessions.get(i);
                    // Matching is against the talk id as text. The whole string or any
                    // space-separated piece must start with the prefix, e.g. id 12345 matches
                    // "123" but not "45".
                    String targetName = conversation.getTalkId() + "";
                    if (!targetName.startsWith(prefixString)) {
                        String[] namePieces = targetName.split(" ");
                        for (String pieceString : namePieces) {
                            if (pieceString.startsWith(prefixString)) {
                                newConversationList.add(conversation);
                                break;
                            }
                        }
                    } else {
                        newConversationList.add(conversation);
                    }
                }
                results.values = newConversationList;
                results.count = newConversationList.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults result) {
            // The visible list is replaced in place. The result list must not be conversationList
            // itself, or clear would empty it before addAll.
            conversationList.clear();
            conversationList.addAll((List<VelvoVanSession>) result.values);
            // With zero matches the list is invalidated instead of refreshed.
            if (result.count > 0) {
                notiyfyByFilter = true;
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
