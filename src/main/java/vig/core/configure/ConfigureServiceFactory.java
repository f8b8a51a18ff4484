/*
 * Picks the ConfigureService for an address: a local ConfigureServiceImp when the address points
 * at this server, otherwise a ConfigureServiceProxy bound to a remote URL. URL addresses are
 * checked with SystemUtil.isLocalService. Community addresses are checked with
 * CommunityService.isLocal; when remote, they are turned into a URL from the community's server
 * URL plus the configure service path in vig_config.xml. Any other address gives null, and
 * failures while building a service become a BasicServiceException.
 */
package vig.core.configure;

import vig.core.communityservice.CommunityService;
import vig.core.exception.BasicServiceException;
import vig.core.exception.VIGException;
import vig.core.util.Encode;
import vig.core.util.SystemUtil;

/**
 * <p>Title: ConfigureServiceFactory</p>
 * <p>Description: ConfigureService的工厂类，用于返回一个ConfigureService的实例 </p>
 */

public class ConfigureServiceFactory {
    public static ConfigureService getConfigureService(String address)throws VIGException{
        ConfigureService configureService = null;

        // Null, empty or unrecognised addresses return null rather than throwing, so callers must
        // check the result.
        if (address == null ||address.equals(""))
            return null;

        //address是URL还是Community，如果不是，返回null
        if (SystemUtil.isURL(address)){
            try {
                if (SystemUtil.isLocalService(address)){
                    configureService = new ConfigureServiceImp();
                }else{
                    configureService = new ConfigureServiceProxy(address);
                }
            }catch (Exception e) {
                // This also catches the WSException the proxy constructor throws for a malformed
                // or unreachable URL.
                throw new BasicServiceException(
                    BasicServiceException.FIND_SERVICE,
                    "未能找到对应的服务:"+address,"getConfigureService()",
                    "ConfiugreServiceFactory");
            }
        }else if (Encode.isCommunity(address)){
            try {
                //address是本地地址，则new ConfigureServiceImp()
                if (CommunityService.isLocal(address)){
                    configureService = new ConfigureServiceImp();
                }
                //address是其它地址，则new ConfigureServiceProxy()
                else{
                    String host = CommunityService.getServerURL(address);
                    // An unresolved community throws here, and the catch below rethrows it as an
                    // equal BasicServiceException.
                    if (host == null ){
                        throw new BasicServiceException(BasicServiceException.FIND_SERVICE,
                            "未能找到对应的服务:"+address,"getConfigureService()",
                            "ConfiugreServiceFactory");
                    }
                    // The path from the CONFIGURESERVICE key is appended with no separator, so the
                    // server URL and that value must join into a full endpoint URL.
                    host += VigConfig.getVigProperty(
                        VigConfig.Property.CONFIGURESERVICE);
                    configureService = new ConfigureServiceProxy(host);
                }
            }catch (Exception e) {
                throw new BasicServiceException(
                    BasicServiceException.FIND_SERVICE,
                    "未能找到对应的服务:"+address,"getConfigureService()",
                    "ConfiugreServiceFactory");
            }
        }else{
            return null;
        }
        return configureService;
    }

     public static void main(String args[]){
     }
}
