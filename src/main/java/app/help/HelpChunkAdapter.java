/*
 * Supplies HelpChunk rows to an Android list and narrows them by a typed search. The adapter keeps
 * the full list it was given and a visible list. getCount, getItem and getView read only the
 * visible list. ChunkFilter builds a new list of matches from the full list, swaps it in as the
 * visible list and calls notifyDataSetChanged so the rows redraw.
 */
package app.help;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.meltalor.reportandrun.R;

import java.util.ArrayList;

import app.help.HelpChunks.HelpChunk;

public class HelpChunkAdapter extends BaseAdapter implements Filterable {

    private final LayoutInflater inflater;
    private final ChunkFilter chunkFilter = new ChunkFilter();

    private final ArrayList<HelpChunk> chunks;
    private ArrayList<HelpChunk> visibleChunks;

    public HelpChunkAdapter(Context context, ArrayList<HelpChunk> chunks) {
        this.chunks = chunks;
        // No copy is made, so until the first filter run the visible list is the caller's list
        // itself.
        visibleChunks = this.chunks;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return visibleChunks.size();
    }

    @Override
    public Filter getFilter() {
        return chunkFilter;
    }

    @Override
    public Object getItem(int i) {
        return visibleChunks.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions in the current visible list, so the same chunk gets a different id
        // after filtering.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;

        // Only a new row is inflated and has its TextViews looked up; a recycled row reuses the
        // holder kept in its tag.
        if (view == null) {
            view = inflater.inflate(R.layout.item_help_chunk, parent, false);
            holder = new ViewHolder();
            holder.goalText = ((TextView) view.findViewById(R.id.goal_TV));
            holder.actionText = ((TextView) view.findViewById(R.id.action_TV));

            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }

        HelpChunk c = (HelpChunk) getItem(position);
        if (c != null) {
            holder.goalText.setText(c.goal);
            holder.actionText.setText(c.action);
        }

        return view;
    }

    private class ViewHolder {
        public TextView goalText;
        public TextView actionText;
    }

    private class ChunkFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            // Android runs this off the UI thread; matching is case-insensitive, lowercasing both
            // the query and the chunk text with the default locale.
            String criteria = charSequence.toString().toLowerCase();
            FilterResults results = new FilterResults();

            ArrayList<HelpChunk> allHelpChunks = chunks;
            int count = allHelpChunks.size();

            final ArrayList<HelpChunk> filtered = new ArrayList<>(count);
            // An empty query, or doubled spaces, yields empty words, and every string contains the
            // empty string, so an empty query keeps every chunk.
            String[] criterias = criteria.split(" ");
            boolean valid;

            // A chunk matches only if its text contains every space-separated word
            for (int i=0; i<count; i++) {
                // Searches the action followed by the goal, as HelpChunk.toString joins them.
                String s = allHelpChunks.get(i).toString().toLowerCase();
                valid = true;
                for (String aCriteria :criterias) {
                    if (!s.contains(aCriteria)) {
                        valid = false;
                        break;
                    }
                }

                if (valid) {
                    filtered.add(allHelpChunks.get(i));
                }
            }

            results.values = filtered;
            results.count = filtered.size();

            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Runs on the UI thread; the full list stays untouched for the next query.
            visibleChunks = (ArrayList<HelpChunk>) filterResults.values;
            notifyDataSetChanged();
        }
    }
}
