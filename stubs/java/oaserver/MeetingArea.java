package oaserver;
class MeetingArea implements OaServer.Area {
    @Override
    public void register(OaServer s) throws Exception { }
}
