/*
 * Drives a RecyclerView of inbox content cards, where each row can show a spend-progress bar, an
 * image, text sections and a call-to-action button that is either a Lottie animation or plain
 * text. The adapter registers callbacks with the hosting fragment, and those callbacks run card
 * scans on the IO dispatcher: they flip `isSelected` on cards, record the edited card in
 * `editedItemsMap` on the main dispatcher and call `notifyItemChanged`. On rebind,
 * `loadLottieAnimationView` reads the fragment's cached coupon and join-challenge ids to choose
 * between a played, reset or hidden button. `editedItemsMap` tells that rebind whether to animate
 * the button from the start or pin it at its last frame.
 */
package com.mellatra.android.presentation.notifications

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory
import com.braze.models.cards.Card
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mellatra.android.R
import com.mellatra.android.data.notifications.model.CustomContentCard
import com.mellatra.android.data.order.CachedCoupon
import com.mellatra.android.data.settings.OffersRemoteConfigsResponse
import com.mellatra.android.databinding.NotificationInboxItemBinding
import com.mellatra.android.util.ContentCardUtil
import com.mellatra.android.util.disable
import com.mellatra.android.util.enable
import com.mellatra.android.util.hide
import com.mellatra.android.util.show
import com.mellatra.android.util.optimisely.OptimizelyEvents
import com.mellatra.android.util.ui.ViewUtils
import com.mellatra.android.util.ui.setSafeOnClickListener
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Takes the fragment both as the source of cached coupon and join-challenge state and as the place
 * where the promo and join callbacks are registered. Both dispatchers are used for coroutines in
 * unscoped CoroutineScope instances created per call.
 */
class NotificationInboxItemAdapter(
    internal val termsAndCondListener: TermsAndCondListener,
    internal val context: Context,
    private val fragment: NotificationInboxFragment,
    cards: List<CustomContentCard>,
    offersRemoteConfigsResponse: OffersRemoteConfigsResponse?,
    private val mainDispatcher: CoroutineDispatcher,
    private val ioDispatcher: CoroutineDispatcher,
    private val inAppMessageEnabled: Boolean = false,
    private val firebaseCrashlytics: FirebaseCrashlytics = FirebaseCrashlytics.getInstance()
) : RecyclerView.Adapter<NotificationInboxItemAdapter.NotificationInboxItemAdapterViewHolder>() {

    /**
     * Replaced wholesale by `updateContentCards`; each `CustomContentCard` also carries a mutable
     * `isSelected` flag that the callbacks and binding code change in place.
     */
    internal var cards: List<CustomContentCard> = cards
    private var offersRemoteConfigsResponse = offersRemoteConfigsResponse
    var onItemClick: ((Card, Boolean, String) -> Unit)? = null
    /**
     * Ids of challenge-initiator cards the user has joined, re-read from the fragment in `init`
     * and again on every bind of a CTA.
     */
    private var cachedJoinChallengeCards: List<String> = mutableListOf()
    /**
     * Maps card id to the Braze card that a selection or reset just changed, written on the main
     * dispatcher before `notifyItemChanged`. The next bind of that row reads it to decide whether
     * the Lottie button animates, then removes the entry.
     */
    internal var editedItemsMap = hashMapOf<String, Card>()
    /**
     * One job for the whole adapter, so starting the completion animation for one row cancels a
     * run still going for any other row.
     */
    private var animationJob: Job? = null
    private var cachedCouponCode: CachedCoupon?

    init {
        // Both caches must be read before `clearRemovedJoinChallengesCache`, which compares each
        // initiator card against `cachedJoinChallengeCards`.
        cachedCouponCode = fragment.getCachedCoupon()
        cachedJoinChallengeCards = fragment.getCachedJoinChallengeCards()
        setNotificationInboxCallbacks()
        clearRemovedJoinChallengesCache()
    }

    /**
     * `viewType` is ignored, so every view type inflates the same item layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationInboxItemAdapterViewHolder {
        val itemBinding = NotificationInboxItemBinding.inflate(
            LayoutInflater.from(context),
            parent,
            false
        )
        return NotificationInboxItemAdapterViewHolder(itemBinding)
    }

    override fun onBindViewHolder(holder: NotificationInboxItemAdapterViewHolder, position: Int) {
        // Reads straight from `cards`, so the list must not shrink between `notifyItemChanged` and
        // the bind it triggers.
        val card = cards[position]
        holder.bind(termsAndCondListener, card, position)
    }

    override fun getItemCount(): Int {
        return cards.size
    }

    /**
     * Inner class, so it reads the adapter's `cards`, `context`, dispatchers and
     * `firebaseCrashlytics` directly.
     */
    inner class NotificationInboxItemAdapterViewHolder(
        private val itemBinding: NotificationInboxItemBinding
    ) : RecyclerView.ViewHolder(itemBinding.root) {

        /**
         * Sets the progress or image area first, then delegates title, body, tout and frame
         * styling to `ContentCardUtil`, and last sets up the CTA. `loadLottieAnimationView` runs
         * after the progress setup because a selected CTA can hide the progress bar again and show
         * the image.
         */
        fun bind(
            termsAndCondListener: TermsAndCondListener,
            customContentCard: CustomContentCard,
            position: Int
        ) {
            // A row is treated as a spend challenge only while it is not selected; once selected
            // it takes the image branch below even if it has a challenge amount.
            if (customContentCard.customContentCardData.totalChallengeAmount?.isEmpty() == false && !customContentCard.isSelected) {
                setProgressIcon(itemBinding)
                if (customContentCard.customContentCardData.challengeCompleted) {
                    challengeCompleteAnimation(itemBinding)
                } else {
                    val totalSpendAmountStr = customContentCard.customContentCardData.totalSpendAmount

                    if (totalSpendAmountStr?.isEmpty() == false) {
                        itemBinding.progressBarMessage.hide()
                        // Integers parse directly and decimals are rounded, for example "42" gives
                        // 42 and "41.6" gives 42. Text such as "abc" yields null, so no progress
                        // animation runs.
                        val currentProgress = totalSpendAmountStr.toIntOrNull()
                            ?: totalSpendAmountStr.toDoubleOrNull()?.roundToInt()
                        // When parsing fails, the bar keeps whatever progress it had from a
                        // previous binding of this recycled view.
                        currentProgress?.let {
                            ContentCardUtil.progressBarAccessibility(context, itemBinding.totalSpendProgressBar)
                            ContentCardUtil.animateProgressBarIcon(
                                progressBar = itemBinding.totalSpendProgressBar,
                                icon = itemBinding.totalSpendProgressIcon,
                                targetProgress = it,
                                false
                            )
                        }
                    } else {
                        // With no spend amount, only the accessibility setup runs and the bar is
                        // not animated.
                        ContentCardUtil.progressBarAccessibility(context, itemBinding.totalSpendProgressBar)
                        itemBinding.progressBarMessage.hide()
                    }
                }
                // Moves the title below the progress container instead of the image, since the
                // image is hidden in this branch.
                setConstraintsIfTotalSpendChallenge(true, itemBinding)
                itemBinding.imgContentCard.hide()
                itemBinding.rlProgress.show()
                itemBinding.totalSpendProgressBar.show()
            } else {
                // Restores the title constraint to the image because recycled views may still
                // carry the spend-challenge constraint.
                setConstraintsIfTotalSpendChallenge(false, itemBinding)
                itemBinding.imgContentCard.show()
                itemBinding.rlProgress.hide()
            }

            // Receives the position and list size, so frame styling can depend on where the row
            // sits in the list.
            ContentCardUtil.loadCard(
                parentCardView = itemBinding.parentCardView,
                customContentCard = customContentCard,
                position = position,
                cardSize = cards.size,
                firebaseCrashlytics = firebaseCrashlytics
            )

            ContentCardUtil.loadHeader(
                context = context,
                tvContentTitle = itemBinding.tvContentTitle,
                customContentCard = customContentCard,
                firebaseCrashlytics = firebaseCrashlytics,
                progressBarValue = 0.0
            )

            ContentCardUtil.loadBody(
                context = context,
                tvContentDescription = itemBinding.tvContentDescription,
                customContentCard = customContentCard,
                tvContentTermCondition = itemBinding.tvContentTermCondition,
                firebaseCrashlytics = firebaseCrashlytics,
                isFromNotification = true,
                isInAppMessageEnabled = inAppMessageEnabled
            )

            ContentCardUtil.loadTout(
                context = context,
                tvTout = itemBinding.tvTout,
                toutView = itemBinding.toutView,
                toutViewCard = itemBinding.toutViewCard,
                customContentCard = customContentCard,
                firebaseCrashlytics = firebaseCrashlytics
            )

            // Runs on every bind, so the CTA state is recomputed from the fragment caches each
            // time a row is shown.
            loadLottieAnimationView(itemBinding, customContentCard)

            // `position` is captured at bind time, so the listener reports the position this row
            // had when it was last bound.
            itemBinding.tvContentTermCondition.setSafeOnClickListener {
                val tcUrl = customContentCard.customContentCardData.termsLink
                val contentCard = customContentCard.card
                // Clicks on rows with no terms link do nothing.
                if (!tcUrl.isNullOrEmpty()) {
                    termsAndCondListener.onTermsAndCondClicked(itemBinding.tvContentTermCondition, tcUrl, position, contentCard)
                }
            }
        }
    }

    /**
     * The progress bar is set to 0 before the run starts, so a completed challenge always begins
     * its animation from an empty bar.
     */
    private fun challengeCompleteAnimation(itemBinding: NotificationInboxItemBinding) {
        animationJob?.cancel()

        itemBinding.totalSpendProgressBar.progress = 0
        animationJob = CoroutineScope(mainDispatcher).launch {
            runChallengeCompleteAnimation(itemBinding)
        }
    }

    private suspend fun runChallengeCompleteAnimation(itemBinding: NotificationInboxItemBinding) {

    }

    /**
     * `setProgresBarIconFirebase` is called twice: once to test for a usable URL and again to load
     * it. With no remote config or a blank URL, the bundled drawable is used.
     */
    private fun setProgressIcon(itemBinding: NotificationInboxItemBinding) {
        val mWhatsNewImageUrl = offersRemoteConfigsResponse?.let { remoteConfigs ->
            ContentCardUtil.setProgresBarIconFirebase(remoteConfigs)
        }

        if (mWhatsNewImageUrl.isNullOrBlank()) {
            itemBinding.totalSpendProgressIcon.setImageResource(R.drawable.progress_bar_icon)
        } else {
            offersRemoteConfigsResponse?.let {
                ContentCardUtil.setProgresBarIconFirebase(it)?.let { url ->
                    ViewUtils.loadImageGlide(url, itemBinding.totalSpendProgressIcon, false)
                }
            }
        }
    }

    /**
     * Registers a single callback object with the fragment; the fragment calls into it when the
     * user applies, replaces, removes a promo or joins a challenge.
     */
    private fun setNotificationInboxCallbacks() {
        fragment.setNotificationInboxCallbacks(
            object : NotificationInboxFragment.NotificationInboxCallback {
                // A new promo and a replacing promo take the same path: reset the other cards and
                // select the matching one.
                override fun applyNewPromo(couponCode: String, card: Card?) {
                    updateContentCardItemForPromo(couponCode, card)
                }

                override fun replaceExistingPromo(couponCode: String, card: Card) {
                    updateContentCardItemForPromo(couponCode, card)
                }

                override fun useExistingPromo() {
                }

                // Resets every selected non-initiator card, so joined challenge cards keep their
                // selection.
                override fun removeExistingPromo() {
                    CoroutineScope(ioDispatcher).launch {
                        removeExistingPromoItems()
                    }
                }

                // Lookup uses `id`; a null card means no row is updated.
                override fun newJoinChallengeSuccess(id: String, card: Card?) {
                    card?.let { updateContentCardItemForJoinChallenge(id, it) }
                }
            }
        )
    }

    /**
     * Runs under the IO dispatcher; `resetContentCard` switches to main for each list update.
     */
    private suspend fun removeExistingPromoItems() {
        cards.forEachIndexed { index, contentCard ->
            resetContentCard(index, contentCard)
        }
    }

    /**
     * Runs once at construction for each initiator card whose id is missing from the cached join
     * list, asking the fragment to remove that id from its cache.
     */
    private fun clearRemovedJoinChallengesCache() {
        CoroutineScope(ioDispatcher).launch {
            cards.forEach { contentCard ->
                if (contentCard.customContentCardData.isChallengeInitiator && !cachedJoinChallengeCards.contains(contentCard.card.id)) {
                    fragment.removeCachedJoinChallengeCardById(contentCard.card.id)
                }
            }
        }
    }

    /**
     * Makes two passes over `cards`. The first selects a card whose promo code matches
     * case-insensitively and whose id equals the given card's id. If none matches, the second
     * selects any card with a matching code. Cards not chosen in a pass are reset. For example,
     * coupon "SAVE10" with card id "b" over cards a:"SAVE10" and b:"save10" selects index 1 and
     * resets index 0.
     */
    private fun updateContentCardItemForPromo(couponCode: String, card: Card?) {
        CoroutineScope(ioDispatcher).launch {
            var selectedCardIndex: Int? = null
            // find currently selected card code
            cards.forEachIndexed { index, contentCard ->
                val code = contentCard.card.extras["promoCode"] ?: ""
                // A missing promoCode extra counts as "", so such cards never match a non-empty
                // coupon.
                if (couponCode.equals(code, true) && card?.id == contentCard.card.id) {
                    selectedCardIndex = index
                } else {
                    resetContentCard(index, contentCard)
                }
            }

            // In this fallback pass the last matching card wins, because each match overwrites the
            // index.
            if (selectedCardIndex == null) {
                // check if promo code exists among other cards
                cards.forEachIndexed { index, contentCard ->
                    val code = contentCard.card.extras["promoCode"] ?: ""
                    if (couponCode.equals(code, true)) {
                        selectedCardIndex = index
                    } else {
                        resetContentCard(index, contentCard)
                    }
                }
            }

            // update selected card
            selectedCardIndex?.let {
                // The flag is set off the main thread; the redraw is posted through the main
                // dispatcher below.
                val customContentCard = cards[it]
                customContentCard.isSelected = true

                // `editedItemsMap` and `notifyItemChanged` are touched only on the main
                // dispatcher.
                withContext(mainDispatcher) {
                    updatePromoCardOnMain(customContentCard, it)
                }
            }
        }
    }

    /**
     * Selects the card whose id equals `id` (the last such card if several match) without
     * resetting any others, so several joined challenges can stay selected together.
     */
    private fun updateContentCardItemForJoinChallenge(id: String, card: Card) {
        CoroutineScope(ioDispatcher).launch {
            var selectedCardIndex: Int? = null
            // find currently selected card for join challenge
            cards.forEachIndexed { index, contentCard ->
                if (id == contentCard.card.id) {
                    selectedCardIndex = index
                }
            }

            // mark card as selected
            selectedCardIndex?.let {
                val customContentCard = cards[it]
                customContentCard.isSelected = true

                withContext(mainDispatcher) {
                    joinChallengeSelectedOnMain(customContentCard, it)
                }
            }
        }
    }

    /**
     * The map entry makes the next bind animate this row's button from its first frame.
     */
    private fun joinChallengeSelectedOnMain(customContentCard: CustomContentCard, index: Int) {
        editedItemsMap[customContentCard.card.id] = customContentCard.card
        notifyItemChanged(index)
    }

    /**
     * Only selected cards that are not challenge initiators change; others are left as they are
     * and trigger no redraw.
     */
    internal suspend fun resetContentCard(index: Int, customContentCard: CustomContentCard) {
        if (customContentCard.isSelected && !customContentCard.customContentCardData.isChallengeInitiator) {
            customContentCard.isSelected = false
            // The flag is cleared on the calling dispatcher, while the map write and redraw happen
            // on main.
            withContext(mainDispatcher) {
                editedItemsMap[customContentCard.card.id] = customContentCard.card
                notifyItemChanged(index)
            }
        }
    }

    /**
     * Same bookkeeping as a join selection: record the edited card, then rebind its row.
     */
    private fun updatePromoCardOnMain(promoCard: CustomContentCard, index: Int) {
        editedItemsMap[promoCard.card.id] = promoCard.card
        notifyItemChanged(index)
    }

    /**
     * Public so other code can switch the title anchor between the progress container and the
     * image.
     */
    fun setConstraintsIfTotalSpendChallenge(
        isTotalSpend: Boolean,
        itemBinding: NotificationInboxItemBinding
    ) {
        itemBinding.tvContentTitle.updateLayoutParams<ConstraintLayout.LayoutParams> {
            if (isTotalSpend) topToBottom = itemBinding.rlProgress.id else topToBottom =
                itemBinding.imgContentCard.id
        }
    }

    /**
     * The three visual states of the CTA button that `updateContentCardLottieUiState` applies.
     */
    enum class ContentCardLottieUiState {
        PLAY_ANIMATION,
        RESET_ANIMATION,
        HIDE_LOTTIE_BUTTON
    }

    /**
     * The Lottie path needs a non-empty `ctaLottie` key that maps to a file in the remote config,
     * plus either a non-empty promo code or an initiator card. Otherwise the button is hidden.
     * Without `ctaLottie`, a non-empty `ctaButtonText` gives a plain reset button. After the
     * composition loads, selection comes from the fragment caches and `editedItemsMap`.
     */
    private fun loadLottieAnimationView(
        binding: NotificationInboxItemBinding,
        customContentCard: CustomContentCard
    ) {
        // Refreshed per bind so selections made through the fragment since construction are
        // reflected.
        cachedCouponCode = fragment.getCachedCoupon()

        with(fragment) {
            cachedJoinChallengeCards = getCachedJoinChallengeCards()
        }

        val ctaLottie = customContentCard.customContentCardData.ctaLottie
        // If ctaLottie is not empty then load the mapped lottie file from the remote host
        if (!ctaLottie.isNullOrEmpty()) {
            // The key is looked up in the remote `lottieFiles` map; an unmapped key hides the
            // button.
            val ctaLottieFile =
                offersRemoteConfigsResponse?.lottieFiles?.get(customContentCard.customContentCardData.ctaLottie)
            val couponCode = customContentCard.card.extras["promoCode"]
            if (ctaLottieFile != null && (
                (
                            !customContentCard.customContentCardData.isChallengeInitiator &&
                                    couponCode?.isNotEmpty() == true
                            ) || customContentCard.customContentCardData.isChallengeInitiator
                )
            ) {
                // The file name is appended directly to `lottieHostUrl` to form the download URL;
                // the `ctaLottie` key serves as the cache key.
                val cachedImageURL =
                    offersRemoteConfigsResponse?.lottieHostUrl + ctaLottieFile

                val lottieTask = LottieCompositionFactory.fromUrl(
                    context,
                    cachedImageURL,
                    customContentCard.customContentCardData.ctaLottie
                )


                // A configured accessibility text wins over one derived from the file name.
                if (customContentCard.customContentCardData.ctaDefaultAccessibility != null) {
                    binding.btnApplyPromo.contentDescription =
                        customContentCard.customContentCardData.ctaDefaultAccessibility
                } else {
                    // Underscores become spaces and everything from the first dot is dropped, for
                    // example "apply_promo.json" gives "apply promo".
                    val ctaContentDescription = ctaLottieFile.replace("_", " ").split(".")[0]
                    binding.btnApplyPromo.contentDescription = ctaContentDescription
                }


                // State is applied only once the composition arrives, so the button stays in
                // whatever state the recycled view had until then.
                lottieTask.addListener { composition ->
                    composition?.let {
                        binding.btnApplyPromoView.setComposition(composition)
                        binding.btnApplyPromoParent.show()

                        // Read before the state is applied, and removed at the end of this
                        // listener if it belongs to this card.
                        val matchingEditedCard = editedItemsMap[customContentCard.card.id]

                        val challengeInitiator = customContentCard.customContentCardData.isChallengeInitiator

                        // challenge certificate rows are selected when the join challenge cache has the card id
                        val isNotJoinedChallReset =
                            challengeInitiator && !cachedJoinChallengeCards.contains(customContentCard.card.id)

                        // promo rows are selected when the cached promo matches the code and the card id
                        val promoMatchedSelectedItem = cachedCouponCode?.couponCode.equals(couponCode, true) &&
                                (cachedCouponCode?.card?.id == customContentCard.card.id)

                        // promo rows are also selected when no card is cached and only the promo matches
                        val isFirstLaunchAndSelection = cachedCouponCode?.card == null
                                && cachedCouponCode?.couponCode.equals(couponCode, true)

                        // check if state needs to be reset
                        val resetState = isNotJoinedChallReset ||
                                (!challengeInitiator && !(promoMatchedSelectedItem || isFirstLaunchAndSelection))
                        // For an initiator, reset means not yet joined. For a promo card, reset
                        // means the cached coupon neither matches both code and card id nor
                        // matches the code with no cached card. A null cached coupon resets every
                        // promo card, since its code is null and this card's code is non-empty.
                        if (resetState) {
                            updateContentCardLottieUiState(
                                binding,
                                customContentCard,
                                ContentCardLottieUiState.RESET_ANIMATION,
                                ctaLottieFileName = ctaLottieFile
                            )
                        }
                        // selected state
                        else {
                            // Progress is null only when this card is the one just edited by a
                            // selection, and then the button plays from 0 to 1. Any other non-null
                            // value makes every animator update pin the view at the last frame, so
                            // rebinding an already selected row shows it finished with no replay.
                            val progress =
                                if (matchingEditedCard?.id != customContentCard.card.id) {
                                    100.0f
                                } else {
                                    null
                                }

                            // A selected card shows its image and drops the spend-progress UI that
                            // `bind` may have just set up.
                            binding.imgContentCard.show()
                            binding.rlProgress.hide()
                            binding.totalSpendProgressBar.hide()
                            setConstraintsIfTotalSpendChallenge(false, binding)

                            updateContentCardLottieUiState(
                                binding,
                                customContentCard,
                                ContentCardLottieUiState.PLAY_ANIMATION,
                                progress,
                                ctaLottieFileName = ctaLottieFile
                            )
                        }

                        // drop the edited entry once it has been applied to this card
                        matchingEditedCard?.let {
                            // Only the entry for this card is removed; entries for rows not yet
                            // rebound stay for their own bind.
                            if (it.id == customContentCard.card.id) {
                                editedItemsMap.remove(it.id)
                            }
                        }
                    }
                }.addFailureListener { error ->
                    firebaseCrashlytics.recordException(
                        Exception(
                            "error while loading lottie url -> $cachedImageURL",
                            error
                        )
                    )
                    // A failed download is recorded to Crashlytics and the button is hidden,
                    // leaving the row without a CTA.
                    updateContentCardLottieUiState(
                        binding,
                        customContentCard,
                        ContentCardLottieUiState.HIDE_LOTTIE_BUTTON,
                        ctaLottieFileName = ctaLottieFile
                    )
                }
            } else {
                // Reached when the key has no mapped file or a promo card has no promo code.
                updateContentCardLottieUiState(
                    binding,
                    customContentCard,
                    ContentCardLottieUiState.HIDE_LOTTIE_BUTTON,
                    ctaLottieFileName = ctaLottieFile
                )
            }
        } else {
            // If ctaButtonText is not empty then
            // show and use ctaButtonText as text on cta btn.
            // else hide the apply promo view
            if (customContentCard.customContentCardData.ctaButtonText.isNotEmpty()) {
                binding.btnApplyPromo.text = customContentCard.customContentCardData.ctaButtonText
                binding.btnApplyPromoParent.show()
                // The text button always starts unselected and enabled, since text CTAs have no
                // selected look.
                updateContentCardLottieUiState(
                    binding,
                    customContentCard,
                    ContentCardLottieUiState.RESET_ANIMATION
                )
            } else {
                updateContentCardLottieUiState(
                    binding,
                    customContentCard,
                    ContentCardLottieUiState.HIDE_LOTTIE_BUTTON
                )
            }
        }

        // Replaces any listener from a previous binding; the handler reads the join cache as it
        // was at bind time.
        binding.btnApplyPromo.setOnClickListener {
            OptimizelyEvents.trackInboxCardSelect()
            // challenge certificate rows are checked against the join challenge cache
            val isJoinedChallenge = customContentCard.customContentCardData.isChallengeInitiator &&
                    cachedJoinChallengeCards.contains(customContentCard.card.id)

            // skip further actions if the user has already joined the challenge
            if (isJoinedChallenge) {
                return@setOnClickListener
            }

            // With a non-empty `ctaDeepLink`, `toBoolean` is true only for "true" in any case. Any
            // other value, with a non-empty `ctaLink`, takes the link CTA. Otherwise the order CTA
            // is used.
            if (customContentCard.customContentCardData.ctaDeepLink.isNotEmpty()) {
                // The link branch runs both the click effect, which later routes through
                // `applyCTABtnClick`, and `openLinkCta` on the main dispatcher.
                if (!customContentCard.customContentCardData.ctaDeepLink.toBoolean() && customContentCard.customContentCardData.ctaLink.isNotEmpty()) {
                    ContentCardUtil.applyCtaBtnClickEffect(
                        btnApplyPromoParent = binding.btnApplyPromoParent,
                        customContentCard = customContentCard,
                        ctaType = context.getString(R.string.link_cta),
                        callback = { contentCard, ctaType ->
                            applyCTABtnClick(contentCard, ctaType)
                        }
                    )
                    // Launched on an unscoped main-dispatcher scope, so it is not tied to the
                    // view's lifetime.
                    CoroutineScope(mainDispatcher).launch {
                        openLinkCta(customContentCard)
                    }
                } else {
                    ContentCardUtil.applyCtaBtnClickEffect(
                        btnApplyPromoParent = binding.btnApplyPromoParent,
                        customContentCard = customContentCard,
                        ctaType = context.getString(R.string.order_cta),
                        callback = { contentCard, ctaType ->
                            applyCTABtnClick(contentCard, ctaType)
                        }
                    )
                }
            } else {
                // Only this challenge and promo branch disables the button on click; the deep-link
                // branches leave it enabled.
                binding.btnApplyPromo.disable()
                ContentCardUtil.applyCtaBtnClickEffect(
                    btnApplyPromoParent = binding.btnApplyPromoParent,
                    customContentCard = customContentCard,
                    ctaType = context.getString(R.string.challenge_promo_cta),
                    callback = { contentCard, ctaType ->
                        applyCTABtnClick(contentCard, ctaType)
                    }
                )
            }
        }
    }

    private fun openLinkCta(customContentCard: CustomContentCard) {
    }

    /**
     * Waits 800 ms on the IO dispatcher, then applies the CTA type on main, giving the click
     * effect time to play before the action runs.
     */
    internal fun applyCTABtnClick(customContentCard: CustomContentCard, ctaType: String) {
            CoroutineScope(ioDispatcher).launch {
                delay(800)
                withContext(mainDispatcher) {
                    applyCtaTypeOnMain(ctaType, customContentCard)
                }
            }
    }

    private fun applyCtaTypeOnMain(ctaType: String, customContentCard: CustomContentCard) {
    }

    /**
     * PLAY marks the card selected, runs the button animation, sets the selected description and
     * disables the button with the selection tint. RESET and HIDE both unselect, reload the card
     * image with a placeholder, restore the green tint and enable the button. RESET rewinds the
     * Lottie view to frame 0, while HIDE hides the whole button container.
     */
    private fun updateContentCardLottieUiState(
        binding: NotificationInboxItemBinding,
        customContentCard: CustomContentCard,
        contentCardLottieUiState: ContentCardLottieUiState,
        progress: Float? = null,
        ctaLottieFileName: String? = null
    ) {
        when (contentCardLottieUiState) {
            ContentCardLottieUiState.PLAY_ANIMATION -> {
                customContentCard.isSelected = true
                playAnimation(binding.btnApplyPromoView, progress, binding.imgContentCard, customContentCard)
                setCTAContentDescription(binding, ctaLottieFileName, customContentCard.customContentCardData.ctaSelectedAccessibility)
                binding.btnApplyPromo.disable()
                binding.btnApplyPromo.backgroundTintList =
                    ContextCompat.getColorStateList(context, R.color.apply_promo_selection)
            }

            // The image is reloaded because a selected state may have left it shown from a
            // previous binding.
            ContentCardLottieUiState.RESET_ANIMATION -> {
                customContentCard.isSelected = false
                ContentCardUtil.loadImage(
                    binding.imgContentCard,
                    customContentCard,
                    R.drawable.ic_no_image_offers_inbox_available
                )
                binding.btnApplyPromo.backgroundTintList =
                    ContextCompat.getColorStateList(context, R.color.primary_green)
                binding.btnApplyPromo.enable()
                resetAnimation(binding.btnApplyPromoView)
            }

            ContentCardLottieUiState.HIDE_LOTTIE_BUTTON -> {
                customContentCard.isSelected = false
                ContentCardUtil.loadImage(
                    binding.imgContentCard,
                    customContentCard,
                    R.drawable.ic_no_image_offers_inbox_available
                )
                binding.btnApplyPromo.backgroundTintList =
                    ContextCompat.getColorStateList(context, R.color.primary_green)
                binding.btnApplyPromo.enable()
                binding.btnApplyPromoParent.hide()
            }
        }
    }

    /**
     * The configured selected text wins. Otherwise the file name picks a string by substring:
     * "apply_promo" gives promo applied, "join_challenge" gives joined and "tap_to_start" gives
     * started. Any other name clears the description. With no file name the description is left
     * untouched.
     */
    private fun setCTAContentDescription(
        binding: NotificationInboxItemBinding,
        ctaLottieFileName: String?,
        ctaSelectedAccessibility: String?
    ) {
        ctaLottieFileName?.let {
            binding.btnApplyPromo.contentDescription = ctaSelectedAccessibility ?: when {
                it.contains("apply_promo") -> context.getString(R.string.promo_applied)
                it.contains("join_challenge") -> context.getString(R.string.joined)
                it.contains("tap_to_start") -> context.getString(R.string.started)
                else -> null
            }
        }
    }

    /**
     * Drives the Lottie progress through a separate 2-second `ValueAnimator` instead of the view's
     * own playback. With a non-null `progress` each tick pins the view at 1, whatever that value
     * is. With null it follows the animator from 0 to 1.
     */
    private fun playAnimation(
        view: LottieAnimationView,
        progress: Float? = null,
        imageView: ImageView,
        card: CustomContentCard
    ) {
        val animator =
            ValueAnimator.ofFloat(0f, 1f).setDuration(2000)
        animator.addUpdateListener { value ->
            if (progress != null) view.progress = 1f
            else view.progress = value.animatedValue as Float
        }
        // The listener shows the card image at the start for non-initiator cards.
        animator.addListener(playAnimationListener(card, imageView))
        animator.start()
    }

    /**
     * Frame 0 shows the unselected look of the button.
     */
    private fun resetAnimation(view: LottieAnimationView) {
        view.setFrame(0)
    }

    private fun cancelAnimation(view: LottieAnimationView) {
        view.cancelAnimation()
    }

    /**
     * A new listener per animation, capturing the card and image view of that binding.
     */
    private fun playAnimationListener(
        card: CustomContentCard,
        imageView: ImageView
    ) = object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
            if (!card.customContentCardData.isChallengeInitiator) {
                imageView.show()
            }
        }

        override fun onAnimationEnd(animation: Animator) {
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationRepeat(animation: Animator) {
        }
    }

    /**
     * Swaps both the list and the remote config and redraws everything; `editedItemsMap` is not
     * cleared, so an entry for a card in the new list still affects its next bind.
     */
    fun updateContentCards(newCards: List<CustomContentCard>, offersRemoteConfigsResponse: OffersRemoteConfigsResponse?) {
        cards = newCards
        this.offersRemoteConfigsResponse = offersRemoteConfigsResponse
        notifyDataSetChanged()
    }

    /**
     * Returns null instead of throwing for an index outside the list.
     */
    fun getItemAtIndex(index: Int): CustomContentCard? {
        return cards.getOrNull(index)
    }

    // the position is used as the item id
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * The position itself is the view type, so no two positions share a view type.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    companion object {
        const val COLOR_PARSE_ERROR_TEXT = "Error while parsing content card color, default value set"
    }
}
