// Stands in for the NERTC SDK's audio-processing parameters (only passed through by the app).
package com.netease.lava.api.model

class RTCAudioProcessingParam
