/*
 * A plain holder of three strings, each empty until it is set.
 */
package com.lanvanex.tracker.hunting.ghostscanner.prank

/**
 * One fake call: who called and when.
 */
class callsModel_TomHoland {
    var name: String = ""
    var number: String = ""
    var date: String = ""
}
