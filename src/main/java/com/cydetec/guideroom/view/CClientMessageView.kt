package com.cydetec.guideroom.view

/**
 * The customer's message strip of the guide room; it shows the participant lines of the panel in
 * front, which the panel fragments hand to the activity holding the strip.
 */
class CClientMessageView {

    /**
     * The activity holding the strip: receives a panel's participant lines and the tag of the
     * panel ("introduce", "around", "resblock", "frame", "house", "question").
     */
    interface MessageDataReceiver {
        fun <D> onSetMessageData(data: D, tag: String?)
    }
}
