/*
 * Part of the server stand-in (see StandInServer): the endpoints of one area of the app.
 */
package com.talbeza.healson.server;

class SmartHomeEndpoints {

    SmartHomeEndpoints(StandInServer server) {
    }
}
