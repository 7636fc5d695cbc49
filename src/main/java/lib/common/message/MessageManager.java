package lib.common.message;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.model.protocol.bean.NotifiesItemB;

import java.util.LinkedList;

/**
 * The queue of notices shown in the message bar at the top of the screen, and the adapter of the
 * bar's list. The first notice is the current one; removeCurrent drops it. The screen that
 * attached last is told when a notice is added or removed.
 */
public class MessageManager extends BaseAdapter {
    private static MessageManager instance;

    private final LinkedList<NotifiesItemB> messages = new LinkedList<>();
    private MessageListener listener;

    public interface MessageListener {
        void onAdd();

        void onRemove();
    }

    public static synchronized MessageManager getInstance() {
        if (instance == null) {
            instance = new MessageManager();
        }
        return instance;
    }

    /** Starts with an empty queue. */
    public void init() {
        messages.clear();
        notifyDataSetChanged();
    }

    /** The screen now showing the message bar; it replaces the previous screen's listener. */
    public void attach(Activity activity) {
        listener = activity instanceof MessageListener ? (MessageListener) activity : null;
    }

    public void setListener(MessageListener listener) {
        this.listener = listener;
    }

    public void add(NotifiesItemB message) {
        if (message == null) {
            return;
        }
        messages.add(message);
        notifyDataSetChanged();
        if (listener != null) {
            listener.onAdd();
        }
    }

    public void removeCurrent() {
        if (messages.isEmpty()) {
            return;
        }
        messages.removeFirst();
        notifyDataSetChanged();
        if (listener != null) {
            listener.onRemove();
        }
    }

    public boolean hasMessages() {
        return !messages.isEmpty();
    }

    /** A notice is known by its text: the current notice's title, or null when there is none. */
    public String getCurrentId() {
        return messages.isEmpty() ? null : messages.getFirst().getTitle();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public NotifiesItemB getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        view.setText(getItem(position).getTitle());
        return view;
    }
}
