/*
 * Closed set of hub destinations pushed onto HubNav's stack, each carrying the game, league, team
 * or player it shows.
 */
package com.gallera.stream

sealed class HubPage {
    class Match(val g: SportData.Game) : HubPage()
    class Watch(val g: SportData.Game) : HubPage()
    class League(val l: SportData.League) : HubPage()
    class Team(val l: SportData.League, val t: SportData.Team) : HubPage()
    class Player(val l: SportData.League, val id: String, val name: String) : HubPage()
}
