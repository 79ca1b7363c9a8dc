// Stand-in for the Vungle mediation adapter: here it only names whose extras a request carries.
package com.vungle.mediation;

public class VungleAdapter {
}
