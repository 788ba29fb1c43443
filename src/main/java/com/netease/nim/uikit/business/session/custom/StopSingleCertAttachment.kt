package com.netease.nim.uikit.business.session.custom

/**
 * A couple-certificate ("stop single") request; the message's text carries the wording.
 */
class StopSingleCertAttachment : CustomAttachment(STOP_SINGLE_CERT)
