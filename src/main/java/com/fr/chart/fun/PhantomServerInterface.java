package com.fr.chart.fun;

/**
 * 插件提供的图表渲染服务器, ChartTypeManager读取插件xml中的PhantomServer标签后配置并启动它.
 */
public interface PhantomServerInterface {

    /**
     * 配置服务器
     * @param ip 服务器地址
     * @param port 端口
     * @param exe 可执行文件路径
     */
    void configServer(String ip, String port, String exe);

    /**
     * 启动服务器
     */
    void startSever();
}
