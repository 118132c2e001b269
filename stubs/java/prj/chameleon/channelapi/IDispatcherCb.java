// Stand-in for the channel-dispatch host's callback type (the host program is not part of this
// project): the plug-in answers each host call through it.
package prj.chameleon.channelapi;

import org.json.JSONObject;

public interface IDispatcherCb {
    void onFinished(int retCode, JSONObject data);
}
