/*
 * Finds the bitmap behind an image drawn by a Compose layout node and hands it to a BitmapSink. It
 * reads private fields of the node's modifier, painter and child nodes through reflection. If the
 * resolver returns a model or input source, it records that on the ContentNode and extracts no
 * bitmap. load picks a branch by modifier or painter class name, and each branch yields a
 * BitmapResult. deliverResult either displays that result or starts retryDeliver, which re-reads
 * fresh state through a Callable. Vector painters are rendered to bitmaps, and the sink's replies
 * are cached per painter hash, with waiting callbacks grouped by hash.
 */
package com.lanvotro.instrument.internal;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import androidx.compose.runtime.snapshots.SnapshotMutableState;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.VectorPainter;
import androidx.compose.ui.node.LayoutNode;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.LayoutDirection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Identifies image contents rendered with Coil, Glide, and other Compose image libraries.
 * Handles both synchronous in-modifier state and asynchronous loading states.
 */
public final class ComposeImageLoader {

    /**
     * Used only to compute the per-painter hash that keys textCache and pendingCallbacks; the
     * rendering itself goes through VectorRenderer's static method.
     */
    private final VectorRenderer painterIds;
    private final ModelSourceResolver sourceResolver;
    private final ContentFilter contentFilter;
    private final TaskSchedulerAdapter lifecycle;
    /**
     * Holds the sink's reply for each nonzero vector-painter hash. Only non-empty replies are
     * stored, so a later request with the same hash is answered at once without rendering.
     */
    private final IntKeyMap<String> textCache = new IntKeyMap<>();
    /**
     * Holds the callbacks waiting on one in-flight vector render, keyed by hash. An entry exists
     * from the first request until the sink replies or the render returns null.
     */
    private final HashMap<Integer, List<EventCallback<String>>> pendingCallbacks = new HashMap<>();

    public ComposeImageLoader(VectorRenderer painterIds, ModelSourceResolver sourceResolver,
                              ContentFilter contentFilter, TaskSchedulerAdapter lifecycle) {
        this.painterIds = painterIds;
        this.sourceResolver = sourceResolver;
        this.contentFilter = contentFilter;
        this.lifecycle = lifecycle;
    }

    /**
     * Any failure while rendering, errors included, becomes null. Callers treat null as no bitmap
     * and skip display.
     */
    private Bitmap renderPainter(Density density,
                                 LayoutDirection direction,
                                 VectorPainter painter) {
        try {
            return VectorRenderer.renderToBitmap(density, direction, painter);
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Outcome of one lookup: a bitmap means display it, retry means the load is still running and
     * should be polled again, and neither means give up silently.
     */
    private static final class BitmapResult {
        private final Bitmap bitmap;
        private final boolean retry;

        private BitmapResult(Bitmap bitmap, boolean retry) {
            this.bitmap = bitmap;
            this.retry = retry;
        }
    }

    /**
     * Looks up the GlideNode child of the layout node. An invalid node or a missing or pending
     * state asks for a retry, a non-ready state gives up, and a ready state yields the bitmap of
     * primary's drawable when that is a BitmapDrawable.
     */
    private static BitmapResult resolveGlideNode(LayoutNode layoutNode) {
        try {
            Object glideNode = FieldHooker.findChild(layoutNode, "GlideNode");
            if (!StateChecks.isValidGlideNode(glideNode)) return new BitmapResult(null, true);
            Object state = ReflectionUtils.getField(glideNode, "state");
            if (state == null || StateChecks.isPendingState(state)) return new BitmapResult(null, true);
            if (!StateChecks.isReadyState(state)) return new BitmapResult(null, false);
            Object primary = ReflectionUtils.getField(glideNode, "primary");
            if (primary == null) return new BitmapResult(null, false);
            Object drawable = ReflectionUtils.getField(primary, "drawable");
            if (drawable instanceof BitmapDrawable) {
                return new BitmapResult(((BitmapDrawable) drawable).getBitmap(), false);
            }
        } catch (Throwable ignored) {
        }
        return new BitmapResult(null, false);
    }

    /**
     * Reads the snapshot state behind state$delegate: a loading value asks for a retry, otherwise
     * the bitmap comes from result.drawable. A delegate that is not a SnapshotMutableState, or a
     * null value, gives up rather than retrying.
     */
    private static BitmapResult resolveStateDelegate(Object stateOwner) {
        try {
            Object stateDelegate = ReflectionUtils.getField(stateOwner, "state$delegate");
            if (stateDelegate != null) {
                Object stateValue = stateDelegate instanceof SnapshotMutableState
                        ? ((SnapshotMutableState) stateDelegate).getValue() : null;
                if (stateValue != null) {
                    if (StateChecks.isLoadingState(stateValue))
                        return new BitmapResult(null, true);
                    Object result = ReflectionUtils.getField(stateValue, "result");
                    if (result == null) return new BitmapResult(null, false);
                    Object drawable = ReflectionUtils.getField(result, "drawable");
                    if (drawable instanceof BitmapDrawable) {
                        return new BitmapResult(((BitmapDrawable) drawable).getBitmap(), false);
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        return new BitmapResult(null, false);
    }

    /** While the image is still loading, checks again up to three times, one second apart. */
    private void deliverResult(BitmapResult result, ContentNode content,
                                BitmapSink sink, EventCallback<String> callback,
                                Callable<BitmapResult> refreshCallable) {
        if (result.retry) {
            DelayedExecutor.runDelayed(() -> retryDeliver(content, refreshCallable, callback, 3), 1000);
            return;
        }
        // With no bitmap and no retry request, nothing is displayed and the callback is never
        // invoked.
        if (result.bitmap != null) {
            sink.display(result.bitmap, (ImageTarget) content.imageTarget, callback);
        }
    }

    private void retryDeliver(ContentNode content, Callable<BitmapResult> refreshCallable,
                               EventCallback<String> callback, int remainingRetries) {
        // If nodeRef no longer yields the layout node, polling stops without calling back.
        LayoutNode node = content.nodeRef.get();
        if (node != null) {
            BitmapResult retryResult;
            try {
                // The callable re-reads fresh state instead of reusing the first result, because
                // the painter or node may have changed since. Any exception ends polling.
                retryResult = refreshCallable.call();
            } catch (Throwable ignored) {
                return;
            }
            if (retryResult.retry) {
                // Counts down from 3: the calls with 3, 2 and 1 each run the callable. After the
                // third still-loading result next is 0, and polling ends with no callback.
                int next = remainingRetries - 1;
                if (next > 0) {
                    DelayedExecutor.runDelayed(() -> retryDeliver(content, refreshCallable, callback, next), 1000);
                    return;
                }
            } else if (retryResult.bitmap != null) {
                // The caller's sink is not carried into retries, so a new BitmapSink is built from
                // this loader's resolver and lifecycle.
                BitmapSink sink = new BitmapSink(sourceResolver, lifecycle, null);
                sink.display(retryResult.bitmap, (ImageTarget) content.imageTarget, s -> {
                    // Only a non-empty reply reaches the callback. The same reply is also recorded
                    // as src under a key made from the node's hash plus " 0", then flushed.
                    if (!com.lanvotro.instrument.internal.StringUtils.isEmpty(s)) {
                        callback.onEvent(s);
                        String key = Tracker.makeKey(node.hashCode()) + " 0";
                        Tracker.record(key, "src", s);
                        Tracker.flush(key);
                    }
                });
            }
        }
    }

    /**
     * Calls getState().getValue() reflectively and classifies the result by its class name. A null
     * value, or a name containing Loading or Empty, retries; a name without Success gives up. A
     * Success state yields getResult().getImage().getBitmap() when that is a Bitmap. For example,
     * a state class ending in $Error gives up.
     */
    private static BitmapResult resolveLoadState(Object painter) {
        try {
            Object stateFlow = ReflectionUtils.invokeMethod("getState", painter.getClass(), painter);
            if (stateFlow == null) return new BitmapResult(null, false);
            Object painterState = ReflectionUtils.invokeMethod("getValue", stateFlow.getClass(), stateFlow);
            if (painterState == null) return new BitmapResult(null, true);
            String stateName = painterState.getClass().getName();
            if (stateName.contains("Loading") || stateName.contains("Empty")) return new BitmapResult(null, true);
            if (!stateName.contains("Success")) return new BitmapResult(null, false);
            Object result = ReflectionUtils.invokeMethod("getResult", painterState.getClass(), painterState);
            if (result == null) return new BitmapResult(null, false);
            Object image = ReflectionUtils.invokeMethod("getImage", result.getClass(), result);
            if (image != null) {
                Object bitmap = ReflectionUtils.invokeMethod("getBitmap", image.getClass(), image);
                if (bitmap instanceof Bitmap) {
                    return new BitmapResult((Bitmap) bitmap, false);
                }
            }
        } catch (Throwable ignored) {
        }
        return new BitmapResult(null, false);
    }

    /**
     * Reads status$delegate as text: empty, RUNNING or CLEARED retries, and any other status
     * without SUCCEEDED gives up. SUCCEEDED takes the bitmap from the currentDrawable snapshot
     * state when it holds a BitmapDrawable. A status delegate that is not snapshot state gives an
     * empty string and therefore retries.
     */
    private static BitmapResult resolveCoilStatus(Object painter) {
        try {
            Object statusObj = ReflectionUtils.getField(painter, "status$delegate");
            Object statusValue = statusObj instanceof SnapshotMutableState
                    ? ((SnapshotMutableState) statusObj).getValue() : null;
            String status = statusValue != null ? statusValue.toString() : "";
            if (status.isEmpty() || status.contains("RUNNING") || status.contains("CLEARED")) {
                return new BitmapResult(null, true);
            }
            if (status.contains("SUCCEEDED")) {
                Object drawableObj = ReflectionUtils.getField(painter, "currentDrawable");
                Object drawableValue = drawableObj instanceof SnapshotMutableState
                        ? ((SnapshotMutableState) drawableObj).getValue() : null;
                if (drawableValue instanceof BitmapDrawable) {
                    return new BitmapResult(((BitmapDrawable) drawableValue).getBitmap(), false);
                }
            }
        } catch (Throwable ignored) {
        }
        return new BitmapResult(null, false);
    }

    /**
     * Dispatches on the modifier: its exact class name, a model element, or a painter field whose
     * class name is recognised. Each branch either passes a resolved source to content.setError
     * and stops, or resolves a bitmap for the sink. content.matched records whether any branch
     * recognised the modifier.
     */
    public final void load(ContentNode content, ImageTarget target, LayoutNode layoutNode,
                           Modifier modifier, BitmapSink sink, EventCallback<String> callback) {
        // Filtered targets are answered at once with an empty string and are never inspected.
        if (contentFilter.isFiltered(target)) {
            callback.onEvent("");
            return;
        }

        // Scale is classified from the value's text before any branch runs. Fit or Inside is
        // tested first, so a name containing both Fit and Crop sets only fitInside, and a name
        // such as FillBounds sets neither flag.
        Object contentScale = ReflectionUtils.getField(modifier, "contentScale");
        if (contentScale != null) {
            String scale = contentScale.toString();
            if (StringUtils.containsAny(scale, "Fit", "Inside")) {
                content.fitInside = true;
            } else if (scale.contains("Crop")) {
                content.cropped = true;
            }
        }

        String modifierName = modifier.getClass().getSimpleName();
        if (modifierName.equals("ContentPainterElement")) {
            content.matched = true;
            // A non-empty source replaces bitmap extraction entirely, and the callback is not
            // invoked on this path.
            String source = sourceResolver.resolveInput(modifier);
            if (!com.lanvotro.instrument.internal.StringUtils.isEmpty(source)) {
                content.setError(source);
                return;
            }
            // The painter lives on the ContentPainterNode child, not on the element. When it is
            // missing, load ends with no display and no callback.
            Object contentPainterNode = FieldHooker.findChild(layoutNode, "ContentPainterNode");
            Object painter = contentPainterNode != null
                    ? ReflectionUtils.getField(contentPainterNode, "painter") : null;
            if (painter != null) {
                // The refresh callable looks up the child node again through content.nodeRef,
                // because the painter instance can be replaced while the image loads.
                deliverResult(resolveLoadState(painter), content, sink, callback, () -> {
                    LayoutNode node = content.nodeRef.get();
                    if (node == null) return new BitmapResult(null, false);
                    Object freshNode = FieldHooker.findChild(node, "ContentPainterNode");
                    Object freshPainter = freshNode != null
                            ? ReflectionUtils.getField(freshNode, "painter") : null;
                    return freshPainter != null ? resolveLoadState(freshPainter) : new BitmapResult(null, false);
                });
                return;
            }
        } else if (StateChecks.isModelElement(modifier)) {
            content.matched = true;
            // Model elements take their source from the model field and their bitmap from the
            // GlideNode child.
            Object modelObj = ModifierFields.get(modifier, "model");
            String source = sourceResolver.resolveModel(modelObj);
            if (!com.lanvotro.instrument.internal.StringUtils.isEmpty(source)) {
                content.setError(source);
                return;
            }
            deliverResult(resolveGlideNode(layoutNode), content, sink, callback, () -> {
                LayoutNode node = content.nodeRef.get();
                return node != null ? resolveGlideNode(node) : new BitmapResult(null, false);
            });
            return;
        } else if (ReflectionUtils.getField(modifier, "painter") != null) {
            Object painter = ReflectionUtils.getField(modifier, "painter");
            if (painter != null) {
                String painterClass = painter.getClass().getName();
                // Only these painter kinds are handled. For any other painter matched stays false,
                // and load returns without calling back.
                content.matched = painterClass.contains("coil.compose")
                        || painterClass.contains("coil3.compose")
                        || painter instanceof VectorPainter
                        || painterClass.contains("BitmapPainter")
                        || painterClass.contains("GlidePainter");
                if (content.matched) {
                    if (painter instanceof VectorPainter) {
                        VectorPainter vectorPainter = (VectorPainter) painter;
                        Density density = layoutNode.getDensity();
                        LayoutDirection direction = layoutNode.getLayoutDirection();
                        // A hash of 0 is never used as a cache key, so such painters are rendered
                        // on every call and are not grouped with other requests.
                        int id = painterIds.computeHash(vectorPainter);
                        if (id == 0) {
                            // When rendering fails here, nothing is displayed and the callback is
                            // not invoked.
                            Bitmap bmp = renderPainter(density, direction, vectorPainter);
                            if (bmp != null) {
                                sink.display(bmp, (ImageTarget) content.imageTarget, callback);
                                return;
                            }
                        } else {
                            String cached = textCache.get(id);
                            if (cached != null) {
                                callback.onEvent(cached);
                                return;
                            }
                            // Groups concurrent requests. Say two calls for hash 42 arrive before
                            // the sink replies: the first creates the list [cb1] and renders, the
                            // second only appends cb2 and returns, and the single reply reaches
                            // both.
                            List<EventCallback<String>> pending = pendingCallbacks.get(id);
                            boolean isNewEntry = pending == null;
                            if (isNewEntry) {
                                pending = new ArrayList<>();
                                pendingCallbacks.put(id, pending);
                            }
                            pending.add(callback);
                            if (isNewEntry) {
                                Bitmap bmp = renderPainter(density, direction, vectorPainter);
                                // A failed render drops the entry so the next request for this
                                // hash tries again; the callback queued here gets no reply.
                                if (bmp == null) pendingCallbacks.remove(id);
                                if (bmp != null) {
                                    // batch is the same list object that later callers append to,
                                    // so callbacks added before the sink replies are included in
                                    // the loop.
                                    List<EventCallback<String>> batch = pending;
                                    sink.display(bmp, (ImageTarget) content.imageTarget, s -> {
                                        // Empty replies are passed on but not cached, so the next
                                        // request renders again.
                                        if (s != null && !s.isEmpty()) textCache.put(id, s);
                                        for (EventCallback<String> cb : batch) cb.onEvent(s);
                                        pendingCallbacks.remove(id);
                                    });
                                    return;
                                }
                            }
                        }
                    } else if (painterClass.contains("coil3.compose")) {
                        // Coil 3 painters keep their request in _input. A missing field gives an
                        // empty source and falls through to state resolution.
                        Object inputObj = ReflectionUtils.getField(painter, "_input");
                        String source = inputObj != null
                                ? sourceResolver.resolveInput(inputObj)
                                : "";
                        if (!com.lanvotro.instrument.internal.StringUtils.isEmpty(source)) {
                            content.setError(source);
                            return;
                        }
                        // Refreshing reads the painter from content.getModifier() again rather
                        // than from the layout node.
                        deliverResult(resolveLoadState(painter), content, sink, callback, () -> {
                            Object freshPainter = ReflectionUtils.getField(content.getModifier(), "painter");
                            return freshPainter != null
                                    ? resolveLoadState(freshPainter) : new BitmapResult(null, false);
                        });
                    } else if (painterClass.contains("coil.compose")) {
                        // For painters in the coil.compose package, the source comes from the
                        // resolver's data-source lookup and the bitmap from the state$delegate
                        // snapshot.
                        String source = sourceResolver.resolveDataSource(painter);
                        if (!com.lanvotro.instrument.internal.StringUtils.isEmpty(source)) {
                            content.setError(source);
                            return;
                        }
                        deliverResult(resolveStateDelegate(painter), content, sink, callback, () -> {
                            Modifier freshModifier = content.getModifier();
                            Object freshPainter = freshModifier != null
                                    ? ReflectionUtils.getField(freshModifier, "painter") : null;
                            return freshPainter != null
                                    ? resolveStateDelegate(freshPainter) : new BitmapResult(null, false);
                        });
                    } else if (painterClass.contains("BitmapPainter")) {
                        // Bitmap painters already hold their image, so it is displayed at once
                        // with no retry; a non-Bitmap value leaves nothing displayed.
                        Object image = ReflectionUtils.getField(painter, "image", "bitmap");
                        if (image instanceof Bitmap) {
                            sink.display((Bitmap) image, (ImageTarget) content.imageTarget, callback);
                        }
                    } else if (painterClass.contains("GlidePainter")) {
                        Object requestBuilder = ReflectionUtils.getField(painter, "requestBuilder", "model");
                        String source = sourceResolver.resolveModel(requestBuilder);
                        if (!com.lanvotro.instrument.internal.StringUtils.isEmpty(source)) {
                            content.setError(source);
                            return;
                        }
                        // GlidePainter load state is read through status$delegate and
                        // currentDrawable, the fields resolveCoilStatus inspects.
                        deliverResult(resolveCoilStatus(painter), content, sink, callback, () -> {
                            Modifier freshModifier = content.getModifier();
                            if (freshModifier == null) return new BitmapResult(null, false);
                            Object freshPainter = ReflectionUtils.getField(freshModifier, "painter");
                            return freshPainter != null
                                    ? resolveCoilStatus(freshPainter) : new BitmapResult(null, false);
                        });
                    }
                }
            }
        }
    }
}
