/*
 * Holds a fixed catalogue of help entries, each pairing a goal the user has with the action that
 * achieves it, and hands them out by category. The constructor resolves every goal and action
 * string through the supplied Context at once, so the text reflects the resources in effect when
 * the object is built. getChunksByCategory copies the matching entries into a new ArrayList, the
 * list type HelpChunkAdapter takes.
 */
package app.help;

import android.content.Context;

import com.meltalor.reportandrun.R;

import java.util.ArrayList;

public class HelpChunks {

    /**
     * Read only by getString while the entry table is being built.
     */
    private final Context context;
    private final HelpChunk[] chunks;

    public HelpChunks(Context c) {
        context = c;
        // context must be assigned before this array is built, because each entry calls getString,
        // which reads it. Every entry here uses the category "annotation_category", so that is the
        // only key that returns a non-empty list.
        chunks = new HelpChunk[]{
                //Annotation
                new HelpChunk(getString(R.string.help_chunks_goal_zoom), getString(R.string.help_chunks_action_zoom), "annotation_category"),
                new HelpChunk(getString(R.string.help_chunks_goal_pan), getString(R.string.help_chunks_action_pan), "annotation_category"),
                new HelpChunk(getString(R.string.help_chunks_goal_start_annotation), getString(R.string.help_chunks_action_start_annotation), "annotation_category"),
                new HelpChunk(getString(R.string.help_chunks_goal_exit_annotation), getString(R.string.help_chunks_action_exit_annotation), "annotation_category"),
                new HelpChunk(getString(R.string.help_chunks_goal_select_annotation_color), getString(R.string.help_chunks_action_select_annotation_color), "annotation_category"),
                new HelpChunk(getString(R.string.help_chunks_goal_select_annotation_thickness), getString(R.string.help_chunks_action_select_annotation_thickness), "annotation_category"),
                new HelpChunk(getString(R.string.help_chunks_goal_draw_circle), getString(R.string.help_chunks_action_draw_circle), "annotation_category"),
                new HelpChunk(getString(R.string.help_chunks_goal_draw_arrow), getString(R.string.help_chunks_action_draw_arrow), "annotation_category"),
                new HelpChunk(getString(R.string.help_chunks_goal_draw_double_arrow), getString(R.string.help_chunks_action_draw_double_arrow), "annotation_category"),
                new HelpChunk(getString(R.string.help_chunks_goal_draw_tick), getString(R.string.help_chunks_action_draw_tick), "annotation_category"),
                new HelpChunk(getString(R.string.help_chunks_goal_draw_cross), getString(R.string.help_chunks_action_draw_cross), "annotation_category"),
                new HelpChunk(getString(R.string.help_chunks_goal_draw_polygon), getString(R.string.help_chunks_action_draw_polygon), "annotation_category"),
                new HelpChunk(getString(R.string.help_chunks_goal_delete_polygon_corner), getString(R.string.help_chunks_action_delete_polygon_corner), "annotation_category"),
                new HelpChunk(getString(R.string.help_chunks_goal_close_polygon), getString(R.string.help_chunks_action_close_polygon), "annotation_category"),
                new HelpChunk(getString(R.string.help_chunks_goal_add_text), getString(R.string.help_chunks_action_add_text), "annotation_category"),
                new HelpChunk(getString(R.string.help_chunks_goal_edit_text), getString(R.string.help_chunks_action_edit_text), "annotation_category"),
                new HelpChunk(getString(R.string.help_chunks_goal_move_annotation), getString(R.string.help_chunks_action_move_annotation), "annotation_category"),
                new HelpChunk(getString(R.string.help_chunks_goal_remove_annotation), getString(R.string.help_chunks_action_remove_annotations), "annotation_category"),
                new HelpChunk(getString(R.string.help_chunks_goal_clear_annotations), getString(R.string.help_chunks_action_clear_annotations), "annotation_category"),
        };
    }

    /**
     * Delegates to Context.getString so the entry table stays short; an id with no string resource
     * makes it throw.
     */
    private String getString(int id) {
        return context.getString(id);
    }

    /**
     * Scans all entries in declaration order and returns a new list on each call, so callers may
     * add to or remove from it without changing the catalogue; an unknown or null category yields
     * an empty list rather than an exception.
     */
    public ArrayList<HelpChunk> getChunksByCategory(String category) {
        ArrayList<HelpChunk> ccChunks = new ArrayList<>();
        for (HelpChunk chunk : chunks) {
            if (chunk.category.equals(category)) {
                ccChunks.add(chunk);
            }
        }
        return ccChunks;
    }

    /**
     * The HelpChunk class represents all the help for a certain action.
     *
     */
    public static class HelpChunk {

        /**
         * goal of why user may need help with a certain action
         */
        String goal;
        /**
         * the action required to do a certain thing
         */
        String action;
        /**
         * category of chunk to which this chunk belongs
         */
        String category;

        /**
         * Create a new HelpChunk, specifying goal, action and category
         *
         * @param goal     of user looking for help
         * @param action   required to do a certain thing
         * @param category to which this chunk belongs
         */
        public HelpChunk(String goal, String action, String category) {
            this.goal = goal;
            this.action = action;
            // category must not be null, because getChunksByCategory calls equals on it for every
            // entry.
            this.category = category;
        }

        @Override
        public String toString() {
            // Action comes before goal, joined by one space; HelpChunkAdapter's filter searches
            // this string, so changing it changes which queries match.
            return action + " " + goal;
        }
    }
}
