// Stand-in for the channel-dispatch host's account listener (the host program is not part of
// this project).
package prj.chameleon.channelapi;

public interface IAccountActionListener {
    void onAccountLogout();
}
