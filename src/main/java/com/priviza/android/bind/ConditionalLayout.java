package com.priviza.android.bind;

import android.content.Context;
import android.database.Cursor;
import android.view.ViewGroup;

import androidx.transition.ChangeBounds;
import androidx.transition.Scene;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

import com.priviza.android.form.FormSubmitter;
import com.priviza.android.model.ViewInfo;
import com.priviza.android.script.Evaluator;

import java.util.List;
import java.util.Map;

/**
 * Represents a simple layout that is evaluated based on a condition.
 */
public class ConditionalLayout extends Layout {

    // keeps track of the layout ids and scenes in one place for all case layouts.
    public ViewGroup rootView;

    public class Case extends Layout {
        public Evaluator.Match match;
    }

    public Evaluator condition;
    public List<ViewInfo> commonBinding;
    public Runnable transitionAction;

    @Override
    public void setState(Map<String, Cursor> state) {
        // The condition's operation must return a Case; anything else fails this cast.
        Case matching = (Case) this.condition.operation.doOperationWithCursors(state);

        FormSubmitter submitter = this.submitter;
        if (submitter != null) {
            // The submitter is reset before the bindings are swapped.
            submitter.reset();
        }
        // The list is rebuilt as common bindings plus the matching case's bindings. removeAll runs
        // before addAll so the case's entries replace equal common ones instead of duplicating
        // them.
        viewInfos.clear();

        viewInfos.addAll(this.commonBinding);
        viewInfos.removeAll(matching.viewInfos);
        viewInfos.addAll(matching.viewInfos);

        final int layoutId = matching.getId();
        Context context = this.rootView.getContext();

        // Scenes are cached per layout id on the root view's tag by the transition library, so
        // each case's Scene is created only once per root view.
        Scene scene = Scene.getSceneForLayout(rootView, layoutId, context);
        // With no transitionAction, a cached scene keeps whatever enter action was set on it
        // earlier.
        if (this.transitionAction != null) {
            scene.setEnterAction(this.transitionAction);
        }
        TransitionSet set = new TransitionSet();
        // Sequential ordering with a single ChangeBounds animates bounds changes between the case
        // layouts.
        set.setOrdering(TransitionSet.ORDERING_SEQUENTIAL);
        set.addTransition(new ChangeBounds());
        TransitionManager.go(scene, set);
    }

}
