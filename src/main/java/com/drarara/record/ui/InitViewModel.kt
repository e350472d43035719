/*
 * Sets up the record view model for the main page, attaches the media manager, and then requests
 * the user signature.
 */
package com.drarara.record.ui

suspend fun RecordFragment.onMainPage() {
    recordViewModel.init(
        requireContext().applicationContext, locationType, args.transactionId, fileName, rtcRoomId, args.recordIndex
    )
    recordViewModel.setMediaManager(mediaManager)
    // Only non-video calls get the cautions view, which is then fed from the view model's cautions
    // list.
    if (!isVideoCall) {
        containerView.addCautionsView()
        recordViewModel.cautions.observe(viewLifecycleOwner) {
            updateCautions(it)
        }
    }
    recordViewModel.obtainUserSign(trtcUserId)
}

private fun RecordFragment.updateCautions(infoList: List<String>) {
    containerView.cautions.setCautionsList(infoList)
}
