// Stand-in for the NetEase IM SDK (not served): signalling event of an incoming invitation.
package com.netease.nimlib.sdk.avsignalling.event

class InvitedEvent
