/*
 * Six ad view states. The close and hide listeners reset the state to AdView_Normal.
 */
package com.bravator.sdk.widget;

enum AdViewState {
    
    AdView_Normal,
    AdView_SendingIAResult,
    AdView_SendIAResult_Success,
    AdView_SendIAResult_Fail,
    AdView_ConfirmingAction,
    AdView_HasConfirmAction;

}
