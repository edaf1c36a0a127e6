// Stand-in for the analytics kit's placement result (outside code, not served by any registry):
// the attributes to show a placement with and the callback that reports on it.
package com.mparticle.kits

import com.raltetia.roktsdk.Rokt

class RoktResult(val attributes: Map<String, String>, val callback: Rokt.RoktCallback)
