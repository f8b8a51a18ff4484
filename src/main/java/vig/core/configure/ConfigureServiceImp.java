/*
 * Answers ConfigureService calls in-process by returning VigConfig's metadata arrays directly;
 * getVRMeta is not part of ConfigureService, so callers need this concrete type to reach it.
 */
package vig.core.configure;

/**
 * <p>Title: ConfigureServiceImp</p>
 * <p>Description: CacheDB 服务的实现类</p>
 */

public class ConfigureServiceImp implements ConfigureService{
    public ConfigureServiceImp(){

    }

    public String[] getCacheDBMeta(){
        return VigConfig.getCacheDBMeta();
    }

    public String[] getVRMeta(){
        return VigConfig.getVRMeta();
    }

    public static void main(String[] args){
        ConfigureServiceImp cs = new ConfigureServiceImp();
        String[] ss = cs.getCacheDBMeta();
        System.out.print(ss);
    }


}
