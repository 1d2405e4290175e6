// Stand-in for Umeng's UpdateResponse, the details of a found update.
package com.umeng.update;

public class UpdateResponse {
}
