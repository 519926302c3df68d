// Stand-in for the Facebook SDK's GraphResponse (handed to callbacks, read by none).
package com.facebook;

public class GraphResponse {
}
