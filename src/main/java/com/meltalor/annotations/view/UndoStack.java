/*
 * Keeps executed actions in a list with a cursor, index, pointing at the most recent action still
 * applied, where -1 means nothing can be undone. push runs an action and drops any entries after
 * the cursor, and undo reverts the action at the cursor and steps back. Each of these, and clear,
 * reports to one optional ChangeListener.
 */
package com.meltalor.annotations.view;

import java.util.ArrayList;

/**
 * Keep a stack of the undoable annotation actions
 */

public class UndoStack
{
    public interface ChangeListener
    {
        void onChanged();
    }

    public abstract static class UndoableAction
    {
        private long timestamp;

        public UndoableAction()
        {
            this.timestamp = System.currentTimeMillis();

        }

        public abstract void execute();
        public abstract void undo();
    }

    private int index = -1;
    private ChangeListener listener;

    ArrayList<UndoableAction> actions = new ArrayList<>();


    public boolean canUndo()
    {
        return index >= 0;
    }

    public void clear()
    {
        actions.clear();
        index = -1;
        notifyChanged();
    }

    public UndoableAction getAction(int pos)
    {
        return actions.get(pos);
    }

    public int size()
    {
        // Counts applied actions, not list entries: with three pushed and one undone, this returns
        // 2 while the list still holds 3.
        return index + 1;
    }

    public boolean canRedo()
    {
        return index < actions.size() - 1;
    }

    public void notifyChanged()
    {
        if(listener != null)
            listener.onChanged();
    }

    /**
     * Example: list [A,B,C] with index 0 after two undos; pushing D trims it to [A], appends D and
     * sets index to 1. The action is stored and counted before execute runs.
     */
    public void push(UndoableAction action)
    {
        if(index < actions.size() - 1)
        {
            // can't redo
            while(actions.size() > index + 1)
                actions.remove(actions.size() - 1);
        }

        actions.add(action);
        index++;
        action.execute();

        notifyChanged();
    }

    public void setListener(ChangeListener listener)
    {
        this.listener = listener;
    }

    /**
     * Reports whether a further undo is possible, not whether this call undid anything: undoing
     * the last applied action returns false.
     */
    public boolean undo()
    {
        if(canUndo())
        {
            UndoableAction action = actions.get(index);
            action.undo();
            index--;

            notifyChanged();
            return canUndo();
        }

        return false;
    }
}
